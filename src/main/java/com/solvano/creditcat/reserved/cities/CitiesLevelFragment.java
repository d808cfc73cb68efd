/*
 * Lists the cities of one province passed in as a serialized argument, and starts a type HF query
 * when a city is tapped. newInstance stores the province under the citysInfo key, and
 * onViewCreated reads it back to build the adapter. Each row's click records the chosen city level
 * before calling the presenter. A successful query returns through showQueryResult, which opens
 * ReservedQueryFragment for that level. showCities is left empty because this screen never calls
 * loadCities.
 */
package com.solvano.creditcat.reserved.cities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

public class CitiesLevelFragment extends BaseFragment implements CitiesContract.CitiesView {

	@BindView(R.id.lv_city)
	ListView mLvCities;

    /**
     * City level tapped last; showQueryResult passes it on, so it is assigned in the click handler
     * before the query starts.
     */
    private RespCities.CitiesLevelResp selectedLevel;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    public static CitiesLevelFragment newInstance(RespCities province) {
        Bundle args = new Bundle();
        args.putSerializable("citysInfo", province);
        CitiesLevelFragment fragment = new CitiesLevelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_city_child;
    }

    protected CitiesContract.CitiesPresenter buildPresenter() {
        return new CitiesPresenterImpl(this, ApiClient.getInstance().create(ReservedService.class));
    }

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        getTitleBuilder().setTitle("选择城市").show();

		Bundle bundle = getArguments();
		// Needs the citysInfo argument set by newInstance; the province's city level list becomes
		// the adapter's rows.
		RespCities province = (RespCities) bundle.getSerializable("citysInfo");
		mLvCities.setAdapter(new CitiesLevelAdapter(getActivity(), province.getCityLevel(), province.getProvinceName()));
	}

	@Override
	public void showCities(List<RespCities> cities) {
		//do nothing
	}

	@Override
	public void showQueryResult(RespReserved.Result form, RespReservedToken token) {
		startFragment(ReservedQueryFragment.newInstance(selectedLevel, form, token));
	}

	private class CitiesLevelAdapter extends BaseListAdapter<RespCities.CitiesLevelResp, BaseListAdapter.ViewHolder> {

	    private String provinceName;

		CitiesLevelAdapter(Context context, List<RespCities.CitiesLevelResp> cityLevel, String provinceName) {
            super(context, cityLevel);
            this.provinceName = provinceName;
        }

		@Override
		public BaseListAdapter.ViewHolder createViewHolder(View convertView, ViewGroup viewGroup, int viewType) {
			View root = LayoutInflater.from(context).inflate(R.layout.item_lv_citys, null);
			return new ViewHolder(root);
		}

		@Override
		public void bindView(ViewHolder viewHolder, final RespCities.CitiesLevelResp level, int position) {
			TextView tag = (TextView) viewHolder.getView(R.id.tv_tag);
			TextView city = (TextView) viewHolder.getView(R.id.tv_city_name);
			// Only the first row carries a tag, which shows the province name as one header over
			// the whole list.
			if (position == 0) {
				tag.setVisibility(View.VISIBLE);
				tag.setText(provinceName);
			} else {
				tag.setVisibility(View.GONE);
			}
			city.setVisibility(View.VISIBLE);
			// Each row shows the city name followed by a fixed suffix.
			city.setText(String.format("%s公积金", level.getCityName()));
			city.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    selectedLevel = level;
					((CitiesContract.CitiesPresenter) getPresenter()).queryCities("HF", selectedLevel.getCityCode());
				}
			});
		}

		/**
		 * Rows report disabled, so taps reach only the city name view's listener.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}
		
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}
	}
}
