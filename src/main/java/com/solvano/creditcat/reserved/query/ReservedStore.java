/*
 * Keeps the last fund query result and its city as JSON strings in preferences, under the keys
 * "result" and "cityCode". The single instance is created on the first getInstance call, through
 * the holder class. hasResult checks only that the result string is non-empty, and clear removes
 * both keys.
 */
package com.solvano.creditcat.reserved.query;

import android.text.TextUtils;

import com.solvano.creditcat.data.GsonProvider;
import com.solvano.creditcat.util.PreferenceUtils;

public class ReservedStore {

    public static ReservedStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void saveCityInfo(CityInfo cityInfo) {
        String cityInfoStr = GsonProvider.getInstance().getGson().toJson(cityInfo);
        // The key "cityCode" holds the whole CityInfo JSON, name included, not just the code.
        PreferenceUtils.putString("cityCode", cityInfoStr);
    }

    public CityInfo getCityInfo() {
        String cityInfoStr = PreferenceUtils.getString("cityCode");
        return GsonProvider.getInstance().getGson().fromJson(cityInfoStr, CityInfo.class);
    }

    public void saveResult(ReservedResult result) {
        String resultStr = GsonProvider.getInstance().getGson().toJson(result);
        PreferenceUtils.putString("result", resultStr);
    }

    public ReservedResult getResult() {
        String resultStr = PreferenceUtils.getString("result");
        return GsonProvider.getInstance().getGson().fromJson(resultStr, ReservedResult.class);
    }

    public boolean hasResult() {
        String result = PreferenceUtils.getString("result");
        return !TextUtils.isEmpty(result);
    }

    public void clear() {
        PreferenceUtils.remove("result");
        PreferenceUtils.remove("cityCode");
    }

    private static class SingletonHolder {
        private static final ReservedStore INSTANCE = new ReservedStore();
    }

    static class CityInfo {
        String cityCode;
        String cityName;
    }
}
