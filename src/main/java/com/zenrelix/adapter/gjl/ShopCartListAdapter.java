/*
 * Shows shopping-cart lines, each with an editable quantity, a line total and a check box, and
 * keeps ShopCartActivity's cart state in step with them. The context must be a ShopCartActivity,
 * whose datas list and checkBox are taken in the constructor. Editing a quantity writes it back to
 * the model, recomputes the line total and the sum over the activity's whole list, and reports
 * that sum to shopCart.onCartChange. Toggling a line's box sets the model's delete flag, and
 * circCheck then updates both header boxes and asks the activity to recalculate.
 */
package com.zenrelix.adapter.gjl;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.gjl.ShopCartModel;
import com.zenrelix.view.gjl.widget.ScaleImageView;
import com.zenrelix.wuye.activity.gjl.distribute.ShopCartActivity;

import java.text.NumberFormat;
import java.util.List;

public class ShopCartListAdapter extends BaseAdapter
{

	private List<ShopCartModel> mInfos;
	private ImageFetcher mImageFetcher;
	/**
	 * Checked only while every line in mInfos has its delete flag set.
	 */
	private CheckBox headCheck;
	private OnCartChangeListener listener;
	/**
	 * The activity's own box, checked only while every line in originalDatas has its delete flag
	 * set.
	 */
	private CheckBox headBoss;
	private ShopCartActivity shopCart;
	private List<ShopCartModel> originalDatas;

	public ShopCartListAdapter(List<ShopCartModel> mInfos,
			ImageFetcher mFetcher, CheckBox headCheck, Context context)
	{
		super();
		this.mInfos = mInfos;
		this.mImageFetcher = mFetcher;
		this.headCheck = headCheck;
		// Throws ClassCastException when the context is not a ShopCartActivity.
		this.shopCart = (ShopCartActivity) context;
		this.originalDatas = this.shopCart.datas;
		this.headBoss = this.shopCart.checkBox;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.shop_cart_item, null);
			holder = new ViewHolder();
			holder.imageView = (ScaleImageView) convertView
					.findViewById(R.id.proPic);
			holder.proNameView = (TextView) convertView
					.findViewById(R.id.proName);
			holder.perPriceView = (TextView) convertView
					.findViewById(R.id.perPrice);
			holder.prePriceView = (TextView) convertView
					.findViewById(R.id.prePrice);
			holder.numAddView = (EditText) convertView
					.findViewById(R.id.numAdd);
			holder.totalPriceView = (TextView) convertView
					.findViewById(R.id.totalPrice);
			holder.checkView = (CheckBox) convertView.findViewById(R.id.check);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Runs for both branches, so a new holder is stored and a recycled one is stored again
		// unchanged.
		convertView.setTag(holder);
		
		final ShopCartModel model = mInfos.get(position);
		holder.imageView.setImageWidth(50);
		holder.imageView.setImageHeight(50);
		holder.proNameView.setText(model.getProName());
		holder.perPriceView.setText(model.getMallprice());
		holder.prePriceView.setText(model.getMarketPrice());

		// The previous watcher is detached before setText. Otherwise loading this model's quantity
		// into a recycled EditText would fire the old line's watcher and write this quantity into
		// that other model.
		if (holder.watcher != null)
		{
			holder.numAddView.removeTextChangedListener(holder.watcher);
		}
		holder.numAddView.setText(model.getProductNumber());
		
		final TextView totalPriceView = holder.totalPriceView;
		final ViewHolder holder1 = holder;
		holder.watcher = new TextWatcher()
		{
			// Largest number of characters kept. Example: typing a third digit at the end of "50"
			// gives selectionStart = selectionEnd = 3, delete(2, 3) restores "50", and a toast is
			// shown.
			int num = 2;
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				temp = s;	
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String str = s.toString();
				// A lone "0" is replaced with "1". That setText runs this watcher again with "1",
				// and that second run updates the totals.
				if(str.length()==1&&"0".equals(str))
				{
					holder1.numAddView.setText("1");
					holder1.numAddView.setSelection(1);
					return;
				}
				
				double sum = 0;
				selectionStart = holder1.numAddView.getSelectionStart();
				selectionEnd = holder1.numAddView.getSelectionEnd();
				if (temp.length() > num)
				{
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					holder1.numAddView.setText(s);
					holder1.numAddView.setSelection(tempSelection);
					Toast.makeText(shopCart.getApplicationContext(), "商品数量不能超过50", Toast.LENGTH_LONG).show();
				}

				// An empty field counts as quantity 0 for both the line total and the stored
				// model.
				if (s.toString().trim().equals(""))
				{
					holder1.totalPriceView.setText("0");
					model.setProductNumber("0");
				} else
				{
					// The line total is mall price times quantity, formatted with the
					// default-locale NumberFormat. Example: a price of "12.5" with a quantity of
					// "3" shows "37.5".
					holder1.totalPriceView.setText(NumberFormat.getInstance()
							.format(Double.valueOf(model.getMallprice())
									* Double.valueOf(s.toString()))
							+ "");
					// Parsing through Integer drops leading zeros, so "07" is stored as "7".
					model.setProductNumber(Integer.valueOf(s.toString()) + "");
				}

				// Sums over the activity's full list, not only mInfos. Example: lines of 2 × 10
				// and 1 × 5.5 give 25.5, which is passed on formatted.
				for (ShopCartModel e : originalDatas)
				{
					sum += (Double.valueOf(e.getProductNumber()) * Double
							.valueOf(e.getMallprice()));

				}
				Log.d("tag", model.getProductNumber());
				shopCart.onCartChange(NumberFormat.getInstance().format(sum));
			}
		};
		holder.numAddView.addTextChangedListener(holder.watcher);
		// The line total is also computed at bind time, because the watcher only runs on later
		// edits.
		Double total = Double.valueOf(model.getMallprice())
				* Double.valueOf(model.getProductNumber());
		holder.totalPriceView.setText(NumberFormat.getInstance().format(total));
		// The checkbox mirrors the line's delete flag. Its listener is this line's before the
		// state is set, so a change on bind rechecks the boxes and the price for this line.
		holder.checkView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				model.setDeleteFlag(isChecked);
				circCheck();
			}
		});
		if (model.getDeleteFlag())
		{
			holder.checkView.setChecked(true);
		} else
		{
			holder.checkView.setChecked(false);
		}

		mImageFetcher.loadImage(model.getProImage(), holder.imageView);
		return convertView;
	}

	/**
	 * Makes two passes: the first sets headCheck from mInfos, the second sets headBoss from
	 * originalDatas. After both, the activity recomputes its price.
	 */
	private void circCheck()
	{
		boolean falg = true;
		boolean flagBoss = true;
		for (ShopCartModel element : mInfos)
		{
			if (!element.getDeleteFlag())
				falg = false;
		}
		this.headCheck.setChecked(falg);
		for (ShopCartModel element : this.originalDatas)
		{
			if (!element.getDeleteFlag())
				flagBoss = false;
		}
		this.headBoss.setChecked(flagBoss);
		Log.d("tag", "circCheck" + "   ");
		this.shopCart.calculatePrice();
	}

	class ViewHolder
	{
		ScaleImageView imageView;
		TextView proNameView;
		TextView perPriceView;
		TextView prePriceView;
		EditText numAddView;
		TextView totalPriceView;
		CheckBox checkView;
		/**
		 * Holds the watcher attached at the last bind so the next bind of this row can detach it.
		 */
		TextWatcher watcher;
	}

	@Override
	public int getCount()
	{
		return this.mInfos.size();
	}

	@Override
	public ShopCartModel getItem(int location)
	{
		return this.mInfos.get(location);
	}

	@Override
	public long getItemId(int id)
	{
		return 0;
	}

	public void setOnCartChange(OnCartChangeListener listener)
	{
		this.listener = listener;
	}

	public interface OnCartChangeListener
	{
		void onCartChange(String total);
	}
}
