package app.data;

import android.os.Handler;

import java.util.ArrayList;

/**
 * The calls of ChatApiManager that go through its timing proxy.
 */
public interface ChatService {

    void searchFriends(String taskId, ArrayList arrayList,
            String area, String queryAddressComponent,
            String interfaceUrl, String token, String category, String status,
            String userId, String appKey, boolean isLoading, boolean isReload,
            Handler handler);
}
