/*
 * Loads the ad policy for an app and version, caches it under that pair, and picks which vendor
 * unit serves a unit key. fetchPolicy stores the policy and hands it to a callback. The other
 * public methods read that stored policy, so they need a finished, non-null load. selectVendor
 * draws slots in proportion to their unused weight. Per-unit-key pick counts kept in Storage
 * shrink each slot's share, and the counts are cleared once every slot is used up.
 */
package ad.sdk;

import ad.json.JsonParser;
import ad.http.RequestHandle;
import ad.http.RequestParams;
import ad.http.ResponseHandle;
import ad.http.ResponseCallback;
import ad.model.AdPolicy;
import ad.model.AdPolicy.AdSlot;
import ad.model.AdPolicy.AppConfig2;
import ad.model.AdPolicy.UnitGroup;
import ad.model.ApiEntry;
import ad.model.ApiResponse;
import ad.util.HttpClient;
import ad.util.Storage;
import app.log.Logger;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PolicyManager {

    public interface PolicyCallback {
        void onPolicyLoaded(AdPolicy policy);
    }

    /**
     * Written only in fetchPolicy's callbacks; it keeps any earlier value when a later fetch
     * brings no usable data.
     */
    private AdPolicy policy;

    /**
     * Throws NullPointerException if no policy has been loaded.
     */
    public boolean shouldReport() {
        return policy.isReport();
    }

    /**
     * Returns null when the unit key is unknown, has no vendor list, or no slot has weight left
     * even after the counts are reset.
     */
    public AdSlot selectVendor(Context context, String unitKey) {
        List<AdSlot> vendors = getFilteredVendors(unitKey);
        if (vendors == null) {
            return null;
        }

        Map<Pair<String, String>, Integer> unitCounts = loadUnitCounts(context, unitKey);
        List<Pair<Pair<String,String>,Integer>> weights = computeWeights(vendors, unitCounts);
        if (weights.isEmpty()) {
            // every unit has used up its weight: reset the counts and try again
            clearUnitCounts(context, unitKey);
            unitCounts = loadUnitCounts(context, unitKey);
            weights = computeWeights(vendors, unitCounts);
            if (weights.isEmpty()) {
                return null;
            }
        }

        int sum = 0;
        for (Pair<Pair<String,String>,Integer> p : weights) {
            sum += p.second;
        }

        // Picks by cumulative ranges. With remaining weights A=2 and B=1 the sum is 3: r of 0 or 1
        // is below base 2 and picks A, and r of 2 picks B. Because every remaining weight is
        // positive, sum is positive and nextInt does not throw.
        int r = random.nextInt(sum);
        int base = 0;
        Pair<String,String> target = null;
        for (Pair<Pair<String,String>,Integer> p : weights) {
            base += p.second;
            if (r < base) {
                target = p.first;
                break;
            }
        }
        if (target == null) {
            return null;
        }

        // The pick is counted and the whole map saved before returning, so the next call sees the
        // reduced weight.
        Integer cnt = unitCounts.get(target);
        if (cnt == null) {
            cnt = 0;
        }
        unitCounts.put(target, cnt + 1);
        saveUnitCounts(context, unitKey, unitCounts);


        // Maps the chosen vendor and unit id back to its slot; the first slot matching both wins.
        for (AdSlot slot : vendors) {
            if (slot.getVendor().equals(target.first) && slot.getUnitId().equals(target.second)) {
                Logger.logDebug("adsdk", "select " + slot.getVendor() + ":" + slot.getUnitId());
                return slot;
            }
        }
        return null;
    }

    /**
     * Keeps only slots whose vendor name is a key in the policy's vendors map, removing the rest
     * through the iterator of the list the unit returns.
     */
    public List<AdSlot> getFilteredVendors(String unitKey) {
        UnitGroup unit = getUnit(unitKey);
        if (unit == null) {
            return null;
        }

        List<AdSlot> result = unit.getVendors();
        if (result == null) {
            return null;
        }

        Iterator<AdSlot> it = result.iterator();
        while (it.hasNext()) {
            AdSlot vendor = it.next();
            if (!policy.getVendors().containsKey(vendor.getVendor())) {
                it.remove();
            }
        }
        return result;
    }

    /**
     * Whenever a response arrives, or a request fails without being cancelled, the callback
     * receives the fresh policy, else the cached one, else null. A cancelled request never calls
     * it. The callback object is built with the context's main looper.
     */
    public void fetchPolicy(final Context context, final String appId, final String appVersion, final PolicyCallback callback) {
        RequestParams params = new RequestParams();
        params.put("appId", appId);
        params.put("appVersion", appVersion);
        params.put("configVersion", "0");
        params.put("osType", "android");
        params.put("paramCodes", String.valueOf(610200));
        String url = AdSdkConfig.getInstance().getCdnUrl() + "/config/" + appId + "/getConfigs/cache";
        HttpClient.getInstance().post(url, params, new ResponseCallback<ApiResponse<Map<Integer, List<ApiEntry<AdPolicy>>>>>(context.getMainLooper()) {

            @Override
            public void onSuccess(RequestHandle handle, ResponseHandle<ApiResponse<Map<Integer, List<ApiEntry<AdPolicy>>>>> response) {
                if (!response.isSuccess()) {
                    Logger.logWarning("adsdk", "loadPolicy: code=" + response.getCode());
                } else {
                    ApiResponse<Map<Integer, List<ApiEntry<AdPolicy>>>> body = response.getBody();
                    if (body == null) {
                        Logger.logWarning("adsdk", "loadPolicy: body=null");
                    } else if (body.getErrCode() != 0) {
                        Logger.logWarning("adsdk", "loadPolicy: errCode=" + body.getErrCode() + " errMsg=" + body.getErrMsg());
                    } else {
                        Map<Integer, List<ApiEntry<AdPolicy>>> data = body.getData();
                        if (data == null) {
                            Logger.logWarning("adsdk", "loadPolicy: data=null");
                        } else {
                            // Reads the entries under the same code sent in paramCodes; only the
                            // first entry's value is used.
                            List<ApiEntry<AdPolicy>> entrys = data.get(610200);
                            if (entrys == null || entrys.isEmpty()) {
                                Logger.logWarning("adsdk", "loadPolicy: empty");
                            } else {
                                policy = entrys.get(0).getParamValue();
                            }
                        }
                    }
                }

                // If this response gave nothing, policy still holds any earlier value, which is
                // written to the cache again; the cache is read only when policy is null.
                if (policy != null) {
                    writeCachedPolicy(context, appId, appVersion, policy);
                } else {
                    policy = readCachedPolicy(context, appId, appVersion);
                }
                callback.onPolicyLoaded(policy);
            }

            @Override
            public void onFailure(RequestHandle handle, Throwable error) {
                if (!handle.isCanceled()) {
                    Logger.logWarning("adsdk", "loadPolicy: " + error.getMessage());
                    policy = readCachedPolicy(context, appId, appVersion);
                    callback.onPolicyLoaded(policy);
                }
            }
        });
    }

    public Map<String, AppConfig2> getVendors() {
        return policy.getVendors();
    }

    /**
     * Returns null when the policy has no units map or lacks the key.
     */
    public UnitGroup getUnit(String unit) {
        Map<String,UnitGroup> units = policy.getUnits();
        if (units == null) {
            return null;
        }
        return units.get(unit);
    }

    /**
     * Parses "vendor-unitId:count," pieces: "a-u1:2,b-u2:1," gives (a,u1)=2 and (b,u2)=1. The
     * trailing comma adds nothing, since split drops trailing empty strings. The key splits on its
     * first hyphen only, so a unit id may hold hyphens but a vendor name may not. Pieces that fail
     * to parse are skipped by the catch.
     */
    private Map<Pair<String, String>, Integer> loadUnitCounts(Context context, String unitKey) {
        Map<Pair<String, String>, Integer> result = new HashMap<>();
        String text = Storage.getString(context, "UnitCounts-" + unitKey, null);
        if (!TextUtils.isEmpty(text)) {
            String[] vvs = text.split(",");
            for (String vv : vvs) {
                try {
                    String[] expr = vv.split(":");
                    String[] k = expr[0].split("-", 2);
                    result.put(Pair.create(k[0], k[1]), Integer.parseInt(expr[1]));
                } catch (Throwable e) {
                    //ignore
                }
            }
        }
        return result;
    }

    /**
     * Returns null when nothing is stored under the app-and-version key or the JSON fails to
     * parse; parse errors are logged.
     */
    private AdPolicy readCachedPolicy(Context context, String appId, String appVersion) {
        String key = "AdPolicy-" + appId + "-" + appVersion;
        String json = Storage.getString(context, key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            JsonParser jsonParser = new JsonParser();
            try {
                return jsonParser.fromJson(json, AdPolicy.class);
            } catch (Exception e) {
                Logger.logError("adsdk", "parse json error: " + e.getMessage());
                return null;
            }
        }
    }

    private void writeCachedPolicy(Context context, String appId, String appVersion, AdPolicy policy) {
        String key = "AdPolicy-" + appId + "-" + appVersion;
        JsonParser jsonParser = new JsonParser();
        String json = jsonParser.toJson(policy);
        Storage.putString(context, key, json);
    }

    /**
     * Remaining weight is weight minus count, and slots at or past their weight are dropped. For
     * example, weight 3 with count 1 gives 2, and count 3 drops the slot. The vendors' order is
     * kept, and that order sets the ranges in selectVendor.
     */
    private List<Pair<Pair<String, String>, Integer>> computeWeights(List<AdSlot> vendors, Map<Pair<String, String>,Integer> unitCounts) {
        List<Pair<Pair<String, String>, Integer>> result = new ArrayList<>(vendors.size());
        for (AdSlot vendor : vendors) {
            Pair<String, String> vu = Pair.create(vendor.getVendor(), vendor.getUnitId());
            Integer cnt = unitCounts.get(vu);
            if (cnt == null) {
                cnt = 0;
            }
            if (vendor.getWeight() > cnt) {
                result.add(Pair.create(vu, vendor.getWeight() - cnt));
            }
        }
        return result;
    }

    /**
     * Writes the format loadUnitCounts reads. Entry order follows the HashMap, which the reader
     * does not depend on.
     */
    private void saveUnitCounts(Context context, String unitKey, Map<Pair<String, String>, Integer> unitCounts) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Pair<String, String>, Integer> e : unitCounts.entrySet()) {
            builder.append(e.getKey().first);
            builder.append('-');
            builder.append(e.getKey().second);
            builder.append(':');
            builder.append(e.getValue());
            builder.append(',');
        }
        Storage.putString(context, "UnitCounts-" + unitKey, builder.toString());
    }

    /**
     * After removal the next load returns an empty map, so every slot regains its full weight.
     */
    private void clearUnitCounts(Context context, String unitKey) {
        Storage.remove(context, "UnitCounts-" + unitKey);
    }

    /**
     * One generator shared across instances for the weighted picks.
     */
    private static final Random random = new Random();
}
