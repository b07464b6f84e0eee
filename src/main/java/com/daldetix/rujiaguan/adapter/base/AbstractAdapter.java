/*
 * Each constructor stores the list, builds an inflater from the context and then fills the
 * selection map from the list's size through initDate. getCount and getItem read that same list,
 * and setList swaps it and asks the view to redraw. ViewHolder takes one row view, looks up a few
 * children by id when it is built, and its getters mostly set a child VISIBLE before returning it,
 * so a row can hide views and show only the ones that are fetched.
 */
package com.daldetix.rujiaguan.adapter.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base ListView adapter that keeps the backing list, an inflater and an optional Handler, plus a
 * position-to-selected map of its own.
 */
public abstract class AbstractAdapter extends BaseAdapter {
	/**
	 * Backing list for getCount and getItem, replaced by the constructors and setList; it must not
	 * be null, since getCount and initDate call size() on it.
	 */
	protected List<? extends Object> objects = new ArrayList<Object>();
	/**
	 * Starts as an empty list; the code here only reads and replaces it through getBitMaps and
	 * setBitMaps.
	 */
	public List<Bitmap> bitMaps = new ArrayList<Bitmap>();
	protected LayoutInflater inflater;
	protected Context context;
	/**
	 * Set only by the three-argument constructor and left null by the other one.
	 */
	protected Handler handler;
	/**
	 * One map per adapter, built by its constructor, so two lists never share a selection.
	 */
	private HashMap<Integer, Boolean> isSelected;

	/**
	 * The list is stored before initDate runs because initDate sizes the selection map from it;
	 * for example, a 3-item list yields {0=false, 1=false, 2=false}.
	 */
	@SuppressLint("UseSparseArrays")
	public AbstractAdapter(Context context, List<? extends Object> objects) {
		this.context = context;
		this.objects = objects;
		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}

	/**
	 * Same setup as the two-argument constructor, and it also keeps the Handler in a protected
	 * field for subclasses.
	 */
	@SuppressLint("UseSparseArrays")
	public AbstractAdapter(Context context, List<? extends Object> objects,
			Handler handler) {
		this.context = context;
		this.objects = objects;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}

	// 初始化isSelecteds集合
	public void initDate() {
		// Maps each position from 0 to size-1 to false and overwrites any existing value for those
		// keys; keys at or beyond the current size stay in place, and an empty list adds nothing.
		for (int i = 0; i < objects.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	/**
	 * Returns the map itself, so a caller's put changes this adapter's selection state directly.
	 */
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the map outright, and initDate and getIsSelected then work on the new one.
	 */
	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	public List<Bitmap> getBitMaps() {
		return bitMaps;
	}

	public void setBitMaps(List<Bitmap> bitMaps) {
		this.bitMaps = bitMaps;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	/**
	 * Swaps the backing list and triggers a redraw; the selection map keeps its current keys.
	 */
	public void setList(List<? extends Object> objects) {
		this.objects = objects;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	/**
	 * Every row reports id 0, whatever its position.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches child views of one row; getWidget looks up only five of these fields by id, and the
	 * rest stay null unless they are assigned.
	 */
	public class ViewHolder {
		TextView textView1, textView2, textView3, textView4, textView5,
				textView6, textView7, textView8, textView9, textView10,
				textView11;
		TextView textView12, textView13, textView14, textView15, textView16;
		ImageView imageView, imageView2, imageView3, imageView4;
		ImageView imageView5, imageView6, imageView7;
		ImageButton imageButton;
		CircleImageView circleImageView;
		View v;
		View view1;
		RelativeLayout layout3, layout4;
		LinearLayout layout5, layout6, layout7, layout8;
		Button button1, button2, button3, button4;
		EditText editText;
		RatingBar bar;
		CheckBox box;
		LinearLayout layout1, layout2;
		View line1;

		public ViewHolder(View v) {
			this.v = v;
			getWidget();
		}

		/**
		 * Each lookup is skipped when the field is already set, so a second call only fills fields
		 * that are still null; a row layout without one of these ids leaves that field null.
		 */
		void getWidget() {
			if (textView1 == null)
				textView1 = v.findViewById(R.id.textView1);
			if (textView2 == null)
				textView2 = v.findViewById(R.id.textView2);
			if (textView3 == null)
				textView3 = v.findViewById(R.id.textView3);
			if (circleImageView == null)
				circleImageView = v.findViewById(R.id.circleImage);
			if (imageView == null)
				imageView = v.findViewById(R.id.imageView1);
		}

		public View getView1() {
			return view1;
		}

		/**
		 * This getter and the textView1 to textView11, imageView to imageView7 and layout5 to
		 * layout8 getters force VISIBLE with no null check, so their field must be assigned first;
		 * getTextView12 to getTextView16 return the view without touching its visibility.
		 */
		public ImageButton getImageButton() {
			imageButton.setVisibility(View.VISIBLE);
			return imageButton;
		}

		public TextView getTextView1() {
			textView1.setVisibility(View.VISIBLE);
			return textView1;
		}

		public TextView getTextView2() {
			textView2.setVisibility(View.VISIBLE);
			return textView2;
		}

		public TextView getTextView3() {
			textView3.setVisibility(View.VISIBLE);
			return textView3;
		}

		public TextView getTextView4() {
			textView4.setVisibility(View.VISIBLE);
			return textView4;
		}

		public TextView getTextView5() {
			textView5.setVisibility(View.VISIBLE);
			return textView5;
		}

		public TextView getTextView6() {
			textView6.setVisibility(View.VISIBLE);
			return textView6;
		}

		public TextView getTextView7() {
			textView7.setVisibility(View.VISIBLE);
			return textView7;
		}

		public TextView getTextView8() {
			textView8.setVisibility(View.VISIBLE);
			return textView8;
		}

		public TextView getTextView9() {
			textView9.setVisibility(View.VISIBLE);
			return textView9;
		}

		public View getV() {
			return v;
		}

		public TextView getTextView10() {
			textView10.setVisibility(View.VISIBLE);
			return textView10;
		}

		public TextView getTextView11() {
			textView11.setVisibility(View.VISIBLE);
			return textView11;
		}

		public TextView getTextView12() {
			return textView12;
		}

		public TextView getTextView13() {
			return textView13;
		}

		public TextView getTextView14() {
			return textView14;
		}

		public TextView getTextView15() {
			return textView15;
		}

		public TextView getTextView16() {
			return textView16;
		}

		public ImageView getImageView() {
			imageView.setVisibility(View.VISIBLE);
			return imageView;
		}

		public ImageView getImageView2() {
			imageView2.setVisibility(View.VISIBLE);
			return imageView2;
		}

		public ImageView getImageView3() {
			imageView3.setVisibility(View.VISIBLE);
			return imageView3;
		}

		public ImageView getImageView4() {
			imageView4.setVisibility(View.VISIBLE);
			return imageView4;
		}

		/**
		 * This getter and the checkbox, button, edit text, layout1 to layout4, line and circle
		 * image getters check for null and pass a missing view back as null.
		 */
		public RatingBar getRatingBar() {
			if (bar != null)
				bar.setVisibility(View.VISIBLE);
			return bar;
		}

		public CheckBox getCheckBox() {
			if (box != null)
				box.setVisibility(View.VISIBLE);
			return box;
		}

		public Button getButton1() {
			if (button1 != null)
				button1.setVisibility(View.VISIBLE);
			return button1;
		}

		public Button getButton2() {
			if (button2 != null)
				button2.setVisibility(View.VISIBLE);
			return button2;
		}

		public Button getButton3() {
			if (button3 != null)
				button3.setVisibility(View.VISIBLE);
			return button3;
		}

		public Button getButton4() {
			if (button4 != null)
				button4.setVisibility(View.VISIBLE);
			return button4;
		}

		public EditText getEditText() {
			if (editText != null)
				editText.setVisibility(View.VISIBLE);
			return editText;
		}

		public LinearLayout getLayout1() {
			if (layout1 != null)
				layout1.setVisibility(View.VISIBLE);
			return layout1;
		}

		public LinearLayout getLayout2() {
			if (layout2 != null)
				layout2.setVisibility(View.VISIBLE);
			return layout2;
		}

		/**
		 * Setters exist for layout2 to layout4 and line1; they store the view and leave its
		 * visibility unchanged.
		 */
		public void setLayout2(LinearLayout layout2) {
			this.layout2 = layout2;
		}

		public RelativeLayout getLayout3() {
			if (layout3 != null)
				layout3.setVisibility(View.VISIBLE);
			return layout3;
		}

		public void setLayout3(RelativeLayout layout3) {
			this.layout3 = layout3;
		}

		public RelativeLayout getLayout4() {
			if (layout4 != null)
				layout4.setVisibility(View.VISIBLE);
			return layout4;
		}

		public void setLayout4(RelativeLayout layout4) {
			this.layout4 = layout4;
		}

		public ImageView getImageView5() {
			imageView5.setVisibility(View.VISIBLE);
			return imageView5;
		}

		public ImageView getImageView6() {
			imageView6.setVisibility(View.VISIBLE);
			return imageView6;
		}

		public ImageView getImageView7() {
			imageView7.setVisibility(View.VISIBLE);
			return imageView7;
		}

		public LinearLayout getLayout5() {
			layout5.setVisibility(View.VISIBLE);
			return layout5;
		}

		public LinearLayout getLayout6() {
			layout6.setVisibility(View.VISIBLE);
			return layout6;
		}

		public LinearLayout getLayout7() {
			layout7.setVisibility(View.VISIBLE);
			return layout7;
		}

		public LinearLayout getLayout8() {
			layout8.setVisibility(View.VISIBLE);
			return layout8;
		}

		public View getLine1() {
			if (line1 != null)
				line1.setVisibility(View.VISIBLE);
			return line1;
		}

		public void setLine1(View line1) {
			this.line1 = line1;
		}

		/**
		 * getWidget fills this from R.id.circleImage; a row layout without that id leaves it null,
		 * and this getter returns that null.
		 */
		public CircleImageView getCircleImage() {
			if(circleImageView != null)
				circleImageView.setVisibility(View.VISIBLE);
			return circleImageView;
		}
	}
}
