/*
 * Shows the fund query form for one city. The arguments carry the city, the form definition and a
 * token, and the first form setting's params fill the list. loadData starts a verify-code request
 * through the presenter. The presenter's callbacks move the verify row between requesting, loaded
 * and refresh, and set the submit helper's extra flag. Submitting reads every input by position
 * from the adapter. A returned result is dated, saved with its city in ReservedStore and shown in
 * ReservedResultFragment.
 */
package com.solvano.creditcat.reserved.query;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.solvano.creditcat.reserved.cities.CitiesFragment;
import com.solvano.creditcat.web.WebPageLauncher;
import com.solvano.creditcat.widget.NoDoubleClickListener;
import com.solvano.creditcat.widget.SubmitButtonHelper;
import com.solvano.creditcat.widget.WithClickTextCheckBox;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReservedQueryFragment extends BaseFragment implements ReservedContract.ReservedQueryView {
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.lv_reserved_inputs)
    ListView mLvInputs;
    @BindView(R.id.btn_next_step)
    TextView mBtnSubmit;
    @BindView(R.id.tcb_contract)
    WithClickTextCheckBox mTcbContract;

    private RespCities.CitiesLevelResp mCityLevel;
    private ReservedInputAdapter mInputAdapter;
    private SubmitButtonHelper mSubmitState;
    private RespReserved.Result mFormResult;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Values are stored as Serializable under the keys read back in buildPresenter and
     * onViewCreated. The token goes to the presenter, not to the view.
     */
    public static ReservedQueryFragment newInstance(RespCities.CitiesLevelResp cityLevel, RespReserved.Result result, RespReservedToken token) {
        ReservedQueryFragment instance = new ReservedQueryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cityLevelBean", cityLevel);
        bundle.putSerializable("formResult", result);
        bundle.putSerializable("token", token);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reserved_query;
    }

    protected ReservedContract.ReservedPresenter buildPresenter() {
        // Reads the token from the arguments, so the fragment must have been created through
        // newInstance.
        return new ReservedQueryPresenter(this,
                ApiClient.getInstance().create(ApiService.class), (RespReservedToken) getArguments().getSerializable("token"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBuilder().setTitle("公积金查询").showBack();

        // Built before bindForm, because the data observer and the layout listener registered
        // there call into it.
        mSubmitState = new SubmitButtonHelper(mBtnSubmit);
        mCityLevel = (RespCities.CitiesLevelResp) getArguments().getSerializable("cityLevelBean");
        mFormResult = (RespReserved.Result) getArguments().getSerializable("formResult");

        bindForm(mFormResult);

        mTvAddress.setText(String.format("%s公积金", mCityLevel.getCityName()));

        mTcbContract.setText(Html.fromHtml(getString(R.string.reserved_tips)));
        mTcbContract.setOnTextClickListener(new WithClickTextCheckBox.OnTextClickListener() {
            @Override
            public void onTextClick(View view) {
                new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // The first form param's text, on screen or not, encoded as one query
                        // value.
                        String url = "#/fundAgreement?userName=" + Uri.encode(mInputAdapter.getInput(0));
                        WebPageLauncher.open(getAttachedActivity(),
                                "公积金服务协议", url);
                    }
                }.onClick(view);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, every input, on screen or scrolled off, is
        // emptied, so a returning user starts with a blank form.
        if (!hidden) {
            mInputAdapter.clearInputs();
            // Only attached rows are emptied directly. Each row is taken as a LinearLayout with
            // its EditText at child 1, the same shape setupInputs relies on. Clearing fires the
            // adapter's watchers, which write "" back under each row's position.
            int count = mLvInputs.getChildCount();
            for (int i = 0; i < count; i++) {
                LinearLayout inputRow = (LinearLayout) mLvInputs.getChildAt(i);
                EditText inputText = (EditText) inputRow.getChildAt(1);
                inputText.getText().clear();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSubmitState.release();
    }

    @OnClick(R.id.change_city)
    void toSelectCity() {
        hideKeyboard();
        switchFragment(CitiesFragment.newInstance(), ActivityInfo.LAUNCH_SINGLE_TASK);
    }


    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Asks for a fresh verify code with bank code "HF", the same code used for submit and for
        // refresh taps.
        requestQuery("HF");
    }

    @OnClick(R.id.btn_next_step)
    void doQueryReserved() {
        hideKeyboard();
        // Values are read by form position from the adapter, which keeps rows scrolled off screen.
        int count = mInputAdapter.getCount();
        // For example, three params with only the first typed give the array typed value, "", "".
        String[] inputs = new String[count];
        for (int i = 0; i < count; i++) {
            inputs[i] = mInputAdapter.getInput(i);
        }
        ((ReservedContract.ReservedPresenter) getPresenter())
                .submitQuery(mFormResult, inputs, "HF", mCityLevel.getCityCode());
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    private void bindForm(RespReserved.Result result) {
        List<RespReserved.RespFormParam> params = result.getFormSettings().get(0).getFormParams();
        // The adapter is created once per fragment instance. On a later call only the params are
        // replaced on the existing adapter.
        if (mInputAdapter == null) {
            mInputAdapter = new ReservedInputAdapter(getActivity(), params, new ReservedInputAdapter.VerifyCodeCallback() {
                @Override
                public RespReservedToken getToken() {
                    // Looked up on every bind, so the captcha shown is taken from whatever token
                    // the presenter holds at that moment.
                    return ((ReservedContract.ReservedPresenter) findPresenter(ReservedContract.ReservedPresenter.class))
                            .getToken();
                }

                @Override
                public void onRefreshClick(View view) {
                    // A tap on the captcha image or the refresh text starts a new request.
                    requestQuery("HF");
                }
            });
            // The observer is registered before setAdapter and the layout listener after it. The
            // first data change or the first layout, whichever comes, registers the rows with the
            // submit helper.
            observeAdapter();
            mLvInputs.setAdapter(mInputAdapter);
            watchLayout();
        } else {
            mInputAdapter.setParams(params);
        }
    }

    @Override
    public void onQueryStart() {
        // Marks the captcha as loaded and sets the extra flag to true. The null check covers a
        // callback that arrives before bindForm has built the adapter.
        mSubmitState.setExtraEnabled(true);
        mSubmitState.refreshState();
        if (mInputAdapter != null)
            mInputAdapter.setVerifyState(ReservedInputAdapter.VERIFY_STATE_LOADED, mLvInputs);
    }

    @Override
    public void onQueryFailed(String tips) {
        // On failure the extra flag goes false and the verify row shows the refresh text, so the
        // user can retry.
        mSubmitState.setExtraEnabled(false);
        mSubmitState.refreshState();
        if (mInputAdapter != null)
            mInputAdapter.setVerifyState(ReservedInputAdapter.VERIFY_STATE_REFRESH, mLvInputs);
    }

    @Override
    public void onQueryResult(ReservedResult result) {
        // City code and name come from the arguments, not from the result. Both are saved before
        // leaving, so the result screen's update button can read the city back.
        result.setCityName(mCityLevel.getCityName());
        ReservedStore.CityInfo cityInfo = new ReservedStore.CityInfo();
        cityInfo.cityCode = mCityLevel.getCityCode();
        cityInfo.cityName = mCityLevel.getCityName();

        // Formatted with the device's default locale and time zone: four-digit year first, dot
        // separated.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String formatDate = dateFormat.format(new Date());
        result.setQueryDate(formatDate);

        ReservedStore.getInstance().saveResult(result);
        ReservedStore.getInstance().saveCityInfo(cityInfo);
        switchFragment(ReservedResultFragment.newInstance(result), ActivityInfo.LAUNCH_SINGLE_TASK);
    }

    private void requestQuery(String bankCode) {
        // Disables the extra flag and shows the spinner before the request goes out. Unlike
        // onQueryStart, this assumes bindForm has already built mInputAdapter.
        mSubmitState.setExtraEnabled(false);
        mSubmitState.refreshState();
        mInputAdapter.setVerifyState(ReservedInputAdapter.VERIFY_STATE_REQUESTING, mLvInputs);
        ((ReservedContract.ReservedPresenter) getPresenter()).requestVerifyCode(bankCode, mCityLevel.getCityCode());
    }

    private void watchLayout() {
        mLvInputs.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Below API 16 the listener is never removed, so setupInputs and refreshState
                    // run on every layout pass.
                    mLvInputs.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Rows exist as children only after the first layout, so inputs can be registered
                // with the submit helper only now. The verify state stays as the request left it.
                setupInputs();
                mSubmitState.refreshState();
            }
        });
    }

    private void observeAdapter() {
        mInputAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Unregisters on its first call, so later data changes do not register the inputs
                // again from here.
                mInputAdapter.unregisterDataSetObserver(this);
                setupInputs();
            }
        });
    }

    /**
     * 将当前 ListView 中的输入框重新注册到提交按钮的状态监听中。
     */
    private void setupInputs() {
        // Cleared first so that no row is registered twice. Only children present now are added.
        mSubmitState.clearInputs();
        int count = mLvInputs.getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout inputRow = (LinearLayout) mLvInputs.getChildAt(i);
            EditText inputText = (EditText) inputRow.getChildAt(1);
            mSubmitState.addInput(inputText);
        }
    }
}
