/*
 * Adapter over activity.searchResults, one HashMap per matched friend, each row showing a name and
 * an avatar. getView reuses rows through ViewHolder tags, picks the display name, and asks
 * AsyncImageLoader for the avatar. It passes a FriendSearchAvatarCallback, which later finds the
 * row by its position tag. Each avatar gets its own SearchProfileClickListener.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cc.util.AsyncImageLoader;
import com.fennovel.cclib.ServerConfig;

import java.util.HashMap;

class FriendSearchListAdapter extends BaseAdapter
{
    final FriendActivity activity;

    private LayoutInflater inflater;
    private AsyncImageLoader imageLoader;

    public FriendSearchListAdapter(FriendActivity paramFriendActivity, Context paramContext)
    {
        this.activity = paramFriendActivity;
        this.imageLoader = null;
        this.inflater = LayoutInflater.from(paramContext);
        this.imageLoader = new AsyncImageLoader();
    }

    public int getCount()
    {
        // The count reads searchResults directly. FriendSearchTextWatcher replaces that list and
        // then calls notifyDataSetChanged.
        return activity.searchResults.size();
    }

    public Object getItem(int paramInt)
    {
        return null;
    }

    public long getItemId(int paramInt)
    {
        return 0L;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        ViewHolder localViewHolder;
        if (paramView == null)
        {
            paramView = this.inflater.inflate(R.layout.friendchilds, null);
            localViewHolder = new ViewHolder();
            localViewHolder.avatar = ((ImageView)paramView.findViewById(R.id.icon));
            localViewHolder.name = ((TextView)paramView.findViewById(R.id.friendname));

            paramView.setTag(localViewHolder);
        }

        localViewHolder = (ViewHolder)paramView.getTag();

        HashMap localMap = (HashMap)activity.searchResults.get(paramInt);
        // A non-empty extname wins, then real_name, else an empty name. For example, extname ""
        // with real_name "x" shows "x".
        if ((localMap.get("extname") != null) && (!localMap.get("extname").equals("")))
            localViewHolder.name.setText(localMap.get("extname").toString());
        else if (localMap.get("real_name") != null)
            localViewHolder.name.setText(localMap.get("real_name").toString());
        else
            localViewHolder.name.setText("");

        // Every row map needs a non-null uid, because toString on a missing one throws.
        String tempUserID = localMap.get("uid").toString();
        localViewHolder.name.setTag(tempUserID);

        Object tempObj = localMap.get("icon");
        // This position tag is how FriendSearchAvatarCallback finds the view once the image
        // arrives.
        localViewHolder.avatar.setTag(Integer.valueOf(paramInt));

        if ((tempObj != null) && (!tempObj.toString().equals(""))) {
            // The cache path is rootPath/UserData/<userId>/head/<uid>.jpg, and the URL is
            // ServerConfig.ucUrl, "/", then the icon value.
            Bitmap localBitmap = this.imageLoader.loadBitmap(paramInt, Boolean.valueOf(true), this.activity.app.getRootPath() + "/UserData/" + this.activity.app.getUserId() + "/head/", tempUserID + ".jpg", ServerConfig.ucUrl + "/" + tempObj.toString(), new FriendSearchAvatarCallback(this));

            // A null result leaves onlineIcon showing until the callback supplies a bitmap.
            if (localBitmap == null)
                localViewHolder.avatar.setImageBitmap(this.activity.onlineIcon);

            else
                localViewHolder.avatar.setImageBitmap(localBitmap);

        } else{
            localViewHolder.avatar.setImageBitmap(this.activity.onlineIcon);

        }

        // A new listener is made on each bind, so a recycled row opens its current uid.
        localViewHolder.avatar.setOnClickListener(new SearchProfileClickListener(this,tempUserID));

        return paramView;
    }


}
