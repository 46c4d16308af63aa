package app.data;

import android.os.Handler;

import java.util.ArrayList;

/**
 * The part of ChatApiManager reached through its timing proxy (ChatApiManager.newProxy).
 */
public interface ChatService {

    void searchFriends(String taskId, ArrayList arrayList, String area,
            String queryAddressComponent, String interfaceUrl, String token,
            String category, String status, String userId, String appKey,
            boolean isLoading, boolean isReload, Handler handler);
}
