/*
 * Shows one saved fund query result: query date, contributed amount (personal plus company), total
 * amount and city. When the hideReserved argument is true, stars replace both amounts. Delete
 * confirms through a dialog, then clears ReservedStore and returns to MainFragment. The update
 * button sends the stored city code to a cities presenter, whose showQueryResult reply opens
 * ReservedQueryFragment with the new form and token. The overridden back handlers lead to
 * MainFragment.
 */
package com.solvano.creditcat.reserved.query;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.creditcat.R;
import com.solvano.creditcat.base.BaseFragment;
import com.solvano.creditcat.base.BasePresenter;
import com.solvano.creditcat.data.ApiClient;
import com.solvano.creditcat.data.api.ApiService;
import com.solvano.creditcat.data.model.resp.RespCities;
import com.solvano.creditcat.data.model.resp.RespReserved;
import com.solvano.creditcat.data.model.resp.RespReservedToken;
import com.solvano.creditcat.reserved.MainFragment;
import com.solvano.creditcat.reserved.cities.CitiesContract;
import com.solvano.creditcat.reserved.cities.CitiesPresenterImpl;

import java.util.List;

public class ReservedResultFragment extends BaseFragment implements CitiesContract.CitiesView {
    @BindView(R.id.tv_reserved_query_date)
    TextView mTvQueryDate;
    @BindView(R.id.tv_contribute_amount)
    TextView mTvContributeAmount;
    @BindView(R.id.tv_all_amount)
    TextView mTvAllAmount;
    @BindView(R.id.tv_attribution)
    TextView mTvAttribution;
    @BindView(R.id.btn_reserved_update)
    Button mBtnReGetResult;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.tv_result_status)
    TextView mTvResultTips;
    @BindView(R.id.rl_result_content)
    RelativeLayout mRlContent;

    private ReservedResult mResult;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * When hideInfo is true, both amounts are masked and the tip and button text change. The
     * one-argument overload passes false.
     */
    public static ReservedResultFragment newInstance(boolean hideInfo, ReservedResult result) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reservedResult", result);
        bundle.putBoolean("hideReserved", hideInfo);
        ReservedResultFragment fragment = new ReservedResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ReservedResultFragment newInstance(ReservedResult result) {
        return newInstance(false, result);
    }

    protected CitiesContract.CitiesPresenter buildPresenter() {
        return new CitiesPresenterImpl(this, ApiClient.getInstance().create(ApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reserved_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the result is ready before onViewCreated uses it.
        mResult = (ReservedResult) getArguments().getSerializable("reservedResult");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBuilder().setTitle("查询结果").showBack().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTvQueryDate.setText(String.format("查询时间：%s", mResult.getQueryDate()));

        boolean hideInfo = getArguments().getBoolean("hideReserved");

        // With personal 300 and company 200, the contributed text is their sum, 500, turned into
        // text by String.valueOf. When hidden, both amounts show full-width stars.
        String contributeAmount = hideInfo ? "＊＊＊" : String.valueOf(mResult.getPersonalAmount() + mResult.getCompanyAmount());
        String allAmount = hideInfo ? "＊＊＊" : String.valueOf(mResult.getTotalAmount());

        if (hideInfo) {
            mTvResultTips.setText("为了您的信息安全，敏感信息已隐藏");
            mBtnReGetResult.setText("再次查看");
        }

        mTvContributeAmount.setText(contributeAmount);
        mTvAllAmount.setText(allAmount);
        mTvAttribution.setText(String.format("%s公积金", mResult.getCityName()));
    }

    @OnClick(R.id.tv_delete)
    void delete(View view) {
        final Dialog confirmDialog = new Dialog(getAttachedActivity(), R.style.LoadingDialog);
        // The layout must contain android.R.id.button1 and android.R.id.button2, which the two
        // findViewById calls below look up.
        confirmDialog.setContentView(R.layout.ppw_imgevent_select);
        confirmDialog.show();
        confirmDialog.findViewById(android.R.id.button1)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        // Clears the stored result and city before switching, so no saved result
                        // remains once MainFragment shows.
                        ReservedStore.getInstance().clear();
                        switchFragment(MainFragment.newInstance(), ActivityInfo.LAUNCH_SINGLE_TASK);
                    }
                });
        confirmDialog.findViewById(android.R.id.button2)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
    }

    @OnClick(R.id.btn_reserved_update)
    void getLastReserved(View view) {
        // Needs city info saved by an earlier query. "HF" is the same bank code the query screen
        // uses.
        String cityCode = ReservedStore.getInstance().getCityInfo().cityCode;
        ((CitiesContract.CitiesPresenter) getPresenter()).queryCities("HF", cityCode);
    }

    @Override
    public void showCities(List<RespCities> cityList) {

    }

    @Override
    public void showQueryResult(RespReserved.Result formResult, RespReservedToken token) {
        // City info is read here before the clear below removes it, then rebuilt as the city level
        // the query screen expects.
        ReservedStore.CityInfo cityInfo = ReservedStore.getInstance().getCityInfo();
        RespCities.CitiesLevelResp cityLevel = new RespCities.CitiesLevelResp();
        cityLevel.setCityCode(cityInfo.cityCode);
        cityLevel.setCityName(cityInfo.cityName);
        hideLoading();
        switchFragment(ReservedQueryFragment.newInstance(cityLevel, formResult, token), ActivityInfo.LAUNCH_SINGLE_TASK);
        // Clearing after the switch drops the saved result, so a new query has to finish before
        // one is stored again.
        ReservedStore.getInstance().clear();
    }

    @Override
    public boolean onBackPressed() {
        switchFragment(MainFragment.newInstance(), ActivityInfo.LAUNCH_SINGLE_TASK);
        // Returning true reports the back event as handled once the switch is made.
        return true;
    }
}
