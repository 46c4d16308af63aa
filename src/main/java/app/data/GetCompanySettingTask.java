/*
 * Fetches the company settings for the token's user and wraps them in a
 * "{state:CompanyValidation,value:...}" string. It also reads a company id from the reply. When
 * that id differs from the one kept in the Global application object, it stores the new id,
 * resyncs employees through EmployeeManager and removes the cached Company entity for that id.
 */
package app.data;

import android.os.Handler;

import com.fennovel.cclib.Global;
import com.fennovel.download.EmployeeManager;

import app.data2.HttpUtils;

import util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import vo.Company;

class GetCompanySettingTask extends BaseRequestTask {

    /**
     * A field rather than a local; every path through request assigns it before returning.
     */
    private String resultString;

    GetCompanySettingTask(ChatApiManager aApiManager, Handler aHandler, String param) {
        super(aApiManager,aHandler,param);

    }

    @Override
    protected String request(String... params) {
        StringBuilder builder = new StringBuilder();
        builder.append(Logger.baseUrl);
        builder.append("company/get_setting?");
        builder.append("&token=");
        // the token itself is kept out of the log
        Logger.log(this, builder
                .toString());
        builder.append(Logger.getToken(ChatApiManager.activity));
        String result = HttpUtils
                .httpGet(builder.toString());
        Logger.log(this, result);
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String company_id = "";
            // On status "1" the result is an array, and the id comes from the first element's
            // cs_company_id; value then carries the whole array text.
            if(jsonObject.getString("status").equals("1") ){

                company_id = jsonObject.getJSONArray("result").getJSONObject(0).getString("cs_company_id");
                resultString = "{state:CompanyValidation,value:"+
                        jsonObject.getString("result") + "}";
            }
            else{
                // Otherwise result must be an object holding company_id; if it is missing, the
                // catch replaces the value with the network-unavailable message and the company
                // check is skipped.
                company_id = jsonObject.getJSONObject("result").getString("company_id");
                resultString = "{state:CompanyValidation,value:"+
                        jsonObject.getString("error") + "}";

            }
            Logger.log(this, "company_id: " + company_id);
            Logger.log(this, "通讯company_id: " + ((Global) ChatApiManager.activity.getApplication()).getCompanyId());
            // When the ids match, nothing is stored or resynced.
            if(!company_id.equals(((Global) ChatApiManager.activity.getApplication()).getCompanyId())) {
                Logger.log(this, "更新");
                ((Global)ChatApiManager.activity.getApplication()).setCompanyId(company_id);
                EmployeeManager.syncEmployees((Global)ChatApiManager.activity.getApplication());
                EntityStore.getInstance(ChatApiManager.activity).delete(Company.class, company_id);
            }

        } catch (Exception e) {
            Logger.log(this, "E:"+e.toString());
            resultString = "{state:CompanyValidation,value:"+"当前网络不可用，请检查您的网络设置"+"}";
        }
        return resultString;
    }
}
