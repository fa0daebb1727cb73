/*
 * Lets the user drop launcher-icon tiles onto a free-form panel, drag them within the screen and
 * save their positions as a new map through Records. The more button calls addTile, which adds an
 * ImageView to the RelativeLayout and re-pins tiles already dragged. The shared touch listener
 * moves a tile by the raw finger delta and, on release, records its edges in view tags. Any drag
 * sets isChanged, after which finish asks for a name and inserts a Maps row plus one Tile per
 * placed view. Each edge comes from its tag, or from the current bounds for a tile never dragged.
 */
package com.fennetia.others;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fennetia.editor.R;
import com.fennetia.sqlite.Maps;
import com.fennetia.sqlite.Records;
import com.fennetia.sqlite.Tile;

import java.util.ArrayList;
import java.util.List;

public class NewActivity extends Activity implements View.OnClickListener
{

	private List<Tile> list;
	/**
	 * Every tile view added by addTile, in order; finish saves one Tile per entry.
	 */
	private List<ImageView> ls;
	private int screenWidth;
	private int screenHeight;
	private boolean isChanged = false;
	private String TAG = "Position=====";
	private int parentId = 0;
	private RelativeLayout panel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_map);
		ImageView back = (ImageView) this.findViewById(R.id.new_back);
		back.setOnClickListener(this);
		ImageView more = (ImageView) this.findViewById(R.id.more);
		more.setOnClickListener(this);
		panel = (RelativeLayout) this.findViewById(R.id.new_panel);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// Drag clamping keeps each tile's bottom edge at or above heightPixels minus 80, in the
		// panel's coordinates. screenWidth bounds the right edge the same way.
		screenHeight = dm.heightPixels - 80;

		list = new ArrayList<Tile>();
		ls = new ArrayList<ImageView>();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.new_back:
			this.finish();
			break;
		case R.id.more:
			addTile();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish()
	{
		if (isChanged)
		{
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			View saveView = layoutInflater.inflate(R.layout.save_map, null);
			final EditText name = (EditText) saveView.findViewById(R.id.save_name);
			name.setText("unitled");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(getString(R.string.save_title));
			builder.setMessage(getString(R.string.save_new_content));
			builder.setView(saveView);
			builder.setPositiveButton(getString(R.string.save_ok), new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					String mName = name.getText().toString();
					if (mName.equals(""))
					{
						Toast.makeText(NewActivity.this, "输入地图名称", Toast.LENGTH_LONG).show();
					}
					else
					{
						dialog.dismiss();
						Maps map = new Maps();
						map.setName(mName);
						map.setStatus(0);
						map.setType(0);
						int lastId = Records.getInstance(NewActivity.this).insertMap(map);
						for (ImageView i : ls)
						{
							Tile tile = new Tile();
							tile.setParentId(lastId);
							tile.setName("name");
							// The plain tag holds the drawable resource id set in addTile, which
							// records the drawable the tile shows.
							tile.setResourceId(Integer.valueOf(i.getTag().toString()));
							tile.setX(0);
							tile.setY(0);
							// A tile never dragged has no tag_left, so its current layout bounds
							// are used instead.
							tile.setLeft(i.getTag(R.id.tag_left) == null ? i.getLeft() : Integer.valueOf(i.getTag(R.id.tag_left).toString()));
							tile.setTop(i.getTag(R.id.tag_top) == null ? i.getTop() : Integer.valueOf(i.getTag(R.id.tag_top).toString()));
							tile.setRight(i.getTag(R.id.tag_right) == null ? i.getRight() : Integer.valueOf(i.getTag(R.id.tag_right).toString()));
							tile.setBottom(i.getTag(R.id.tag_bottom) == null ? i.getBottom() : Integer.valueOf(i.getTag(R.id.tag_bottom).toString()));
							tile.setType(0);
							tile.setStatus(0);
							tile.setCreatetime(System.currentTimeMillis());
							Records.getInstance(NewActivity.this).insertTile(tile);
						}
						// Calls the base finish directly so the prompt isn't shown again. With an
						// empty name the activity stays open and isChanged stays true.
						NewActivity.super.finish();
					}
				}
			});
			builder.setNeutralButton(getString(R.string.save_no), new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					NewActivity.super.finish();
				}
			});
			builder.setNegativeButton(getString(R.string.save_cancel), null);
			builder.show();
		}
		else
		{
			super.finish();
		}
	}

	private void addTile()
	{
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.mipmap.ic_launcher);
		iv.setTag(R.mipmap.ic_launcher);
		iv.setOnTouchListener(movingEventListener);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A view not yet attached has zero bounds, so all four values start at 0. None of the
		// clamps below change them while the screen bounds are positive, and the tile lands at the
		// panel's top-left corner.
		int left = iv.getLeft();
		int top = iv.getTop();
		int right = iv.getRight();
		int bottom = iv.getBottom();
		if (left < 0)
		{
			left = 0;
			right = left + iv.getWidth();
		}
		if (right > screenWidth)
		{
			right = screenWidth;
			left = right - iv.getWidth();
		}
		if (top < 0)
		{
			top = 0;
			bottom = top + iv.getHeight();
		}
		if (bottom > screenHeight)
		{
			bottom = screenHeight;
			top = bottom - iv.getHeight();
		}
		params.setMargins(left, top, right, bottom);
		// Keep already dragged tiles at their dropped position when the layout is redone
		for (ImageView i : ls)
		{
			// ACTION_UP sets all four position tags together, so if tag_left is set tag_top parses
			// too. The tags hold edges, not margins, so the right and bottom margins stay 0.
			if (i.getTag(R.id.tag_left) != null)
			{
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) i.getLayoutParams();
				p.setMargins(Integer.valueOf(i.getTag(R.id.tag_left).toString()), Integer.valueOf(i.getTag(R.id.tag_top).toString()), 0, 0);
				i.setLayoutParams(p);
			}

		}
		panel.addView(iv, params);
		ls.add(iv);
	}

	/**
	 * These hold the touched tile's bounds from its ACTION_DOWN and latest ACTION_MOVE. ACTION_UP
	 * copies them into that tile's tags.
	 */
	private int lastX;
	private int lastY;
	private int left;
	private int right;
	private int top;
	private int bottom;

	private View.OnTouchListener movingEventListener = new View.OnTouchListener()
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				// Raw coordinates are screen-based, so the delta stays correct while the view
				// moves under the finger.
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				// A tap without a move ends where the tile already is.
				left = v.getLeft();
				top = v.getTop();
				right = v.getRight();
				bottom = v.getBottom();
				break;
			case MotionEvent.ACTION_MOVE:
				// Delta since the previous event, not since ACTION_DOWN, because lastX and lastY
				// are reset after each move. For example, raw x going 100, 130, 150 moves the tile
				// 30 and then 20 pixels.
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;

				left = v.getLeft() + dx;
				top = v.getTop() + dy;
				right = v.getRight() + dx;
				bottom = v.getBottom() + dy;

				if (left < 0)
				{
					left = 0;
					right = left + v.getWidth();
				}
				// Clamping shifts the tile and keeps its width: with screenWidth 1080, a 144-pixel
				// tile pushed to right 1144 ends at right 1080 and left 936.
				if (right > screenWidth)
				{
					right = screenWidth;
					left = right - v.getWidth();
				}
				if (top < 0)
				{
					top = 0;
					bottom = top + v.getHeight();
				}
				if (bottom > screenHeight)
				{
					bottom = screenHeight;
					top = bottom - v.getHeight();
				}
				// layout() moves the view directly without touching its layout params, so a later
				// relayout would undo it. addTile uses the tags set on ACTION_UP to restore the
				// position.
				v.layout(left, top, right, bottom);
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				isChanged = true;
				break;
			case MotionEvent.ACTION_UP:
				// Stored as boxed Integers. addTile and the save handler read them back with
				// toString and Integer.valueOf.
				v.setTag(R.id.tag_left, left);
				v.setTag(R.id.tag_top, top);
				v.setTag(R.id.tag_right, right);
				v.setTag(R.id.tag_bottom, bottom);
				// This listener consumes the whole gesture, so the view's own click handling would
				// not run unless performClick is called here.
				v.performClick();
				break;

			default:
				break;
			}
			// Returning true claims ACTION_DOWN, which is needed for the move and up events of the
			// same gesture to reach this listener.
			return true;
		}
	};
}
