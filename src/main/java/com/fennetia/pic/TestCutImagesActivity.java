/*
 * Loads one image from the imports directory, cuts it into a 5 by 5 grid of equal pieces and shows
 * them as rows of ImageViews inside a vertical layout. Each piece is also saved as a PNG named
 * with the next id after the largest cell id in JsonMaps, and a Cell record pointing at that file
 * is inserted. All of this runs once, in onCreate, before the layout is set as the content view.
 */
package com.fennetia.pic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennetia.common.BitmapUtils;
import com.fennetia.common.Cell;
import com.fennetia.common.Settings;
import com.fennetia.sqlite.JsonMaps;

public class TestCutImagesActivity extends Activity{
	@Override
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        // 创建主布局文件  
        LinearLayout mainLayout = new LinearLayout(this);  
        mainLayout.setOrientation(LinearLayout.VERTICAL);  
        // 加载图片  
        Bitmap bk = BitmapFactory.decodeFile(Settings.IMPORTS_DIR+"/5x5_0615205603.jpg");  
        int width = bk.getWidth();  
        int height = bk.getHeight(); 
        int cols = 5;//定义要切割的列数  
        int rows = 5;//定义要切割的行数 
        // Integer division drops any remainder, e.g. a 503 by 498 image gives 100 by 99 pieces, so
        // the last 3 columns and 3 rows of pixels never appear in any piece.
        int w = width / cols;//重新定义切割图的宽度  
        int h = height / rows;//重新定义切割图的高度  
      //得到最大的id
		int lastid = JsonMaps.getInstance(this).getCellLastId();
        for(int i=0; i<rows; i++){  
            // 定义行布局文件  
            LinearLayout rowLayout = new LinearLayout(this);  
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);  
            for(int j=0; j<cols; j++){  
            	//定义切割图片起始位置的坐标
                int xValue = j * w;
                int yValue = i * h;
                // 开始切割  
                Bitmap subBitmap = Bitmap.createBitmap(bk, xValue, yValue, w, h);  
                // 添加到ImageView中  
                ImageView subImageView = new ImageView(this);  
                subImageView.setImageBitmap(subBitmap);  
                //保存切割后的小图片
                lastid = lastid+1;
                String name = lastid+".png";
                BitmapUtils.saveCellBitmap(subBitmap, Settings.IMPORTS_DIR, name);
            	Cell entity = new Cell();
        		entity.setName(name);
        		entity.setPath(Settings.IMPORTS_DIR+"/"+name);
        		entity.setType(0);
        		entity.setStatus(0);
        		entity.setCreatetime(System.currentTimeMillis());
        		// The Cell is inserted only after its PNG has been written, and its path joins the
        		// directory and the name with a slash.
        		JsonMaps.getInstance(this).insertCell(entity);
                rowLayout.addView(subImageView);  
            }  
            mainLayout.addView(rowLayout);  
        }  
      
        setContentView(mainLayout);  
        }
}
