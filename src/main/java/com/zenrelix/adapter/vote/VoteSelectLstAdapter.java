/*
 * Binds rows of vote choices into the vote_selected_item layout through BaseAdapterZenrelix, whose
 * onBindItem hook receives each row's view. The choice name is shown, and its vote count is drawn
 * on a PercentProgress bar scaled against total. The first five positions get fixed colours for
 * the name background and the bar drawable. setContext must be called before any row binds,
 * because the bar drawables are looked up from that stored context; setTotal changes the scale for
 * later binds.
 */
package com.zenrelix.adapter.vote;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.BaseAdapterZenrelix;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.vote.VoteSelectModel;
import com.zenrelix.util.Tools;
import com.zenrelix.view.PercentProgress;

import java.util.List;

public class VoteSelectLstAdapter extends BaseAdapterZenrelix<VoteSelectModel> {
	private Context context;
	/**
	 * Kept as text and parsed on every bind. The default of 100 puts a choice's count on a scale
	 * of 100.
	 */
	private String total = "100";
	public VoteSelectLstAdapter(List<VoteSelectModel> datas,
			ImageFetcher imageFetcher, int layoutResId) {
		super(datas, imageFetcher, R.layout.vote_selected_item);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void onBindItem(int position, VoteSelectModel item, View holderView,
			ImageFetcher imageFetcher) {
		TextView name = (TextView) holderView.findViewById(R.id.name);
		PercentProgress num_probar = (PercentProgress) holderView.findViewById(R.id.num_probar);
		name.setText(item.getSelectName());
		String num2 = item.getSelectVoteNum();
		// Both strings must pass Tools.checkNum before parsing; otherwise the bar's max and
		// progress stay as they were. Example: total "100" and a count of "37" give max 100 and
		// progress 37, a bar about 37% full.
		if (Tools.checkNum(total)&&Tools.checkNum(num2)) {
			int max = Integer.parseInt(total);
			int num1 = Integer.parseInt(num2);
			// A zero total skips both setters, so the bar keeps its previous max and progress.
			if (max!= 0) {
				num_probar.setMax(max);
				num_probar.setProgress(num1);
			}
		}
		// Colour follows the row index, not the choice: 0 green, 1 red, 2 blue, 3 and 4 gray. Rows
		// from index 5 on are not recoloured and keep whatever colours the view already had.
		switch (position) {
		case 0:
			// The background colour comes through the row view's own context, while the drawables
			// use the adapter's stored context.
			name.setBackgroundColor(holderView.getContext().getResources()
					.getColor(R.color.hight_green));
			num_probar.setProgressDrawable(context.getResources()
					.getDrawable(R.drawable.progressbar_green));
			break;
		case 1:
			name.setBackgroundColor(holderView.getContext().getResources()
					.getColor(R.color.dark_red));
			num_probar.setProgressDrawable(context.getResources()
					.getDrawable(R.drawable.progressbar_red));
			break;
		case 2:
			name.setBackgroundColor(holderView.getContext().getResources()
					.getColor(R.color.blue));
			num_probar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_blue));
    		break;
		case 3:
			name.setBackgroundColor(holderView.getContext().getResources()
					.getColor(R.color.grgray));
			num_probar.setProgressDrawable(context.getResources()
					.getDrawable(R.drawable.progressbar_gray));
			break;
		case 4:
			name.setBackgroundColor(holderView.getContext().getResources()
					.getColor(R.color.grgray));
			num_probar.setProgressDrawable(context.getResources()
					.getDrawable(R.drawable.progressbar_gray));
			break;
		default:
			break;
		}
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}
