/*
 * Shows provinces grouped by the upper-cased first letter of each province code, with a pinned
 * letter header and a side letter bar for jumping. onViewCreated wires the adapter, side bar and
 * scroll listener, then asks the presenter to load provinces, and showCities fills the list and
 * the bar's letters. Tapping a province either queries its first city directly or opens
 * CitiesLevelFragment for it. A direct query that succeeds comes back through showQueryResult.
 */
package com.solvano.creditcat.reserved.cities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.solvano.creditcat.R;
import com.solvano.creditcat.base.BaseFragment;
import com.solvano.creditcat.base.BaseListAdapter;
import com.solvano.creditcat.base.BasePresenter;
import com.solvano.creditcat.data.ApiClient;
import com.solvano.creditcat.data.api.ReservedService;
import com.solvano.creditcat.data.model.resp.RespCities;
import com.solvano.creditcat.data.model.resp.RespReserved;
import com.solvano.creditcat.data.model.resp.RespReservedToken;
import com.solvano.creditcat.reserved.query.ReservedQueryFragment;
import com.solvano.creditcat.widget.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CitiesFragment extends BaseFragment implements AbsListView.OnScrollListener,
		CitiesContract.CitiesView, SideBar.OnTouchingLetterChangedListener {

	@BindView(R.id.lv_city)
	ListView lvCity;
	@BindView(R.id.flag_text)
	TextView flagText;
	@BindView(R.id.sidedialog)
	TextView sidedialog;
	@BindView(R.id.sidebar)
	SideBar sidebar;

	/**
	 * Rows in presenter order; each grouping step takes substring(0, 1) of a province code, so
	 * every code must be non-empty.
	 */
	private List<RespCities> cities;
	private BaseListAdapter<RespCities, BaseListAdapter.ViewHolder> adapter;
	/**
	 * Province tapped last; showQueryResult reads its first city level, so it must be set before a
	 * query result arrives.
	 */
	private RespCities selectedCity;
	/**
	 * Distinct first letters; kept across showCities calls so the side bar lists every letter
	 * loaded so far.
	 */
	private Set<String> letters = new HashSet<String>();

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    public static CitiesFragment newInstance() {
        return new CitiesFragment();
    }

	@Override
	public int getLayoutId() {
		return R.layout.fragment_city_list;
	}

	protected CitiesContract.CitiesPresenter buildPresenter() {
		return new CitiesPresenterImpl(this, ApiClient.getInstance().create(ReservedService.class));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getTitleBuilder().setTitle("选择省份").show();
		cities = new ArrayList<>();
		adapter = new CitiesAdapter(getActivity(), cities);
		lvCity.setAdapter(adapter);
		sidebar.setTextView(sidedialog);
		sidebar.setOnTouchingLetterChangedListener(this);
		// Loading starts only after the adapter and listeners are in place, since showCities and
		// onScroll use them.
		lvCity.setOnScrollListener(this);

		((CitiesContract.CitiesPresenter) getPresenter()).loadCities();
	}

	private class CitiesAdapter extends BaseListAdapter<RespCities, BaseListAdapter.ViewHolder> {

		CitiesAdapter(Context context, List<RespCities> cities) {
			super(context, cities);
		}

		@Override
		public ViewHolder createViewHolder(View convertView, ViewGroup parent,
                                                 int viewType) {
			View root = LayoutInflater.from(context).inflate(R.layout.item_lv_citys, null);
			return new BaseListAdapter.ViewHolder(root);
		}

		@Override
		public void bindView(ViewHolder holder, final RespCities city, int position) {
			holder.setText(R.id.tv_city_name, city.getProvinceName());
			// A row shows its letter tag only if it is the first row with that letter. For codes
			// AH, BJ, BT the scan for B stops at index 1, so row 1 shows B and row 2 hides its
			// tag; this needs rows sorted so equal letters sit together.
			String fl = city.getProvinceCode().substring(0, 1).toUpperCase();
			boolean isFl = false;
			//判断positon是否是分隔符的item
			for (int i = 0; i < items.size(); i++) {
				RespCities item = items.get(i);
				String flName = item.getProvinceCode().substring(0, 1).toUpperCase();
				if (flName.equals(fl)) {
					isFl = position == i;
					break;
				}
			}
			if (isFl) {
				holder.setText(R.id.tv_tag, fl).setVisibility(View.VISIBLE);
			} else {
				holder.setVisibility(R.id.tv_tag, View.GONE);
			}
			// Clicks go to the name view because the adapter reports every row disabled. An isMdu
			// province is queried with type HF and its first city level's code; any other province
			// opens the city-level list.
			holder.getView(R.id.tv_city_name).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedCity = city;
					if (selectedCity.isMdu()) {
						((CitiesContract.CitiesPresenter) getPresenter()).queryCities("HF", selectedCity.getCityLevel().get(0).getCityCode());
					} else {
						startFragment(CitiesLevelFragment.newInstance(selectedCity));
					}
				}
			});
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}
	}

	/**
	 * Returns the index of the first province whose code starts with letter, or -1 if none does;
	 * the match is exact, so callers upper-case letter first.
	 */
	public int getPositionForLetter(String letter) {
		for (int i = 0; i < cities.size(); i++) {
			RespCities city = cities.get(i);
			String fl = city.getProvinceCode().substring(0, 1).toUpperCase();
			if (fl.equals(letter)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		//滑动到指定位置
		letter = letter.toUpperCase();
		int position = getPositionForLetter(letter);
		if (position != -1) {
			lvCity.setSelection(position);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                             int totalItemCount) {
		//实际悬停最顶端的textview
		if (cities.size() == 0) {
			return;
		}
		// When the first two visible rows start with different letters, the header is pushed up as
		// the second row's top reaches it. With height 40 and top 25, topMargin becomes -15;
		// otherwise the margin is 0. The side bar then highlights the header's letter.
		ViewGroup.MarginLayoutParams topLayout = (ViewGroup.MarginLayoutParams) flagText.getLayoutParams();
		String firstLetter = cities.get(firstVisibleItem).getProvinceCode().substring(0, 1).toUpperCase();
		// The last row has no next row; it is then compared with itself.
		String secondLetter = cities.get(Math.min(firstVisibleItem + 1, cities.size() - 1)).getProvinceCode().substring(0, 1).toUpperCase();
		if (!firstLetter.equals(secondLetter)) {
			View childAt = view.getChildAt(1);   //第二个可见项
			if (childAt != null) {
				int top = childAt.getTop(); //第二个可见项距离flagView的top
				int textH = flagText.getHeight();
				//控制topLayout的topMargin
				if (top <= textH) {
					topLayout.topMargin = top - textH;
					flagText.setLayoutParams(topLayout);
				} else {
					topLayout.topMargin = 0;
					flagText.setLayoutParams(topLayout);
				}
				flagText.setText(firstLetter);
			}
		} else {
			topLayout.topMargin = 0;
			flagText.setLayoutParams(topLayout);
			flagText.setText(firstLetter);
		}
		sidebar.setChoose(flagText.getText().toString());
	}

	@Override
	public void showCities(List<RespCities> citiesList) {
		// New rows are appended to earlier ones and the adapter is told to redraw. The letter set
		// is then turned into a sorted array for the side bar, which is made visible here.
		cities.addAll(citiesList);
		adapter.notifyDataSetChanged();
		for (RespCities city : citiesList) {
			String letter = city.getProvinceCode().substring(0, 1).toUpperCase();
			letters.add(letter);
		}
		String[] lettersArray = letters.toArray(new String[letters.size()]);
		Arrays.sort(lettersArray);
		sidebar.setSearchTitle(lettersArray);
		sidebar.setVisibility(View.VISIBLE);
	}

	@Override
	public void showQueryResult(RespReserved.Result form, RespReservedToken token) {
		// Opens the query screen for the tapped province's first city level, the same level whose
		// code was queried on click.
		startFragment(ReservedQueryFragment.newInstance(selectedCity.getCityLevel().get(0), form, token));
	}
}
