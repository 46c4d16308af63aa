/*
 * Makes sure a current User record exists. When userId is non-null it loads the cached user from
 * EntityStore, and it calls user/detail only if none is cached, refresh is set or
 * Logger.isOutdated reports the stored date as old. The reply goes to jsonParser.parseUser, which
 * fills a new User. The same peosonal_get state is returned on every path.
 */
package app.data;

import android.os.Handler;

import util.Logger;

import app.data2.HttpUtils;
import vo.User;

class PersonalInfoTask extends BaseRequestTask {

  final ChatApiManager host;
  private final String userId;
  private final Boolean refresh;


  PersonalInfoTask (ChatApiManager host, Handler handler, Boolean showLoading, String hash, String userId, Boolean refresh) {
    super(host, handler, showLoading, hash);

    this.host = host;
    this.userId = userId;
    this.refresh = refresh;
  }

  @Override
  protected String request (String... value) {
    User user = null;
    // A null userId skips the cache lookup, so a request is always made, and StringBuilder appends
    // the text "null" as user_id.
    if(userId != null)
      user = (User) EntityStore.getInstance(host.activity).load(User.class, userId);
    // refresh is unboxed, so it must not be null when a cached user exists.
    if(user == null || refresh || Logger.isOutdated(user.getUpdatadate())){
      StringBuilder sb = new StringBuilder();
      sb.append(Logger.apiUrl);
      sb.append("user/detail?");
      sb.append("user_id=");
      sb.append(userId);
      sb.append("&token=");
      sb.append(Logger.getToken(host.activity));

      String res = HttpUtils.httpGet(sb.toString());

      User result = new User();
      this.host.jsonParser.parseUser(res, result);
      Logger.log(this, res);
    }
	// Carries no user data, whether or not a request was made.
	return "{state:peosonal_get}";
  }
  

}
