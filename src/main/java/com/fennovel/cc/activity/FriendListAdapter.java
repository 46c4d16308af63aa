/*
 * Builds the rows of the flat search list from activity.groupMembers, which the search watcher
 * replaces on each edit before calling notifyDataSetChanged, so getCount and getView read the
 * newest result. Each row shows a display name, a job name and an avatar. The uid is stored as the
 * name view's tag for FriendItemClickListener, and the row position as the avatar's tag for
 * FriendAvatarLoadCallback.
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

class FriendListAdapter extends BaseAdapter {

   private LayoutInflater inflater; // 界面生成器
   private Boolean showImages = true; // 是否显示图片
   // 图片加速
   private AsyncImageLoader imageLoader = null;
   final DiscusGroupManActivity activity;

   public FriendListAdapter(DiscusGroupManActivity activity, Context context) {
      this.activity = activity;
      inflater = LayoutInflater.from(context);
      imageLoader = new AsyncImageLoader(); // 实例化图片加速
   }

   @Override
   public int getCount() {
      return activity.groupMembers.size();
   }

   @Override
   public Object getItem(int position) {
      return null;
   }

   @Override
   public long getItemId(int position) {
      return 0;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      FriendViewHolder viewHolder = null;
      // The holder is created once per inflated row and kept as the row's tag, so recycled rows
      // skip the findViewById lookups.
      if (convertView == null) {
         convertView = inflater.inflate(R.layout.manfriendchilds, null);
         viewHolder = new FriendViewHolder();
         viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.icon);
         viewHolder.nameView = (TextView) convertView.findViewById(R.id.friendname);
         viewHolder.jobsView = (TextView) convertView.findViewById(R.id.jobs_name);
         viewHolder.chatIcon = (ImageView) convertView.findViewById(R.id.employee_chat);
         convertView.setTag(viewHolder);
      } else {
         viewHolder = (FriendViewHolder) convertView.getTag();
      }
      HashMap<String, Object> childData = activity.groupMembers.get(position);

      // For example, extname "" with real_name "Ann" gives "Ann"; with both keys missing the name
      // stays empty.
      String name = ""; // 优先使用extname，否则使用real_name
      if (childData.get("extname") != null && !childData.get("extname").equals("")) {
         name = childData.get("extname").toString();
      } else if (childData.get("real_name") != null) {
         name = childData.get("real_name").toString();
      }
      viewHolder.nameView.setText(name);
      String friendId = (String) childData.get("uid").toString();
      viewHolder.nameView.setTag(friendId); // 将uid附加到tag上
      viewHolder.jobsView.setText(childData.get("jobs_name").toString());
      Object iconID = childData.get("icon");

      if (friendId.equals(activity.app.getUserId())) { // 不显示自己对话动画
         viewHolder.chatIcon.setVisibility(View.GONE);
      } else {
         viewHolder.chatIcon.setVisibility(View.VISIBLE);
      }

      // A recycled row is retagged here, so a late bitmap for its former position no longer lands
      // in it.
      viewHolder.avatarView.setTag(position); // 绑定头像ID，方便获取
      // 0或空为离线，其他为在线
      Boolean isOnline = childData.get("online").toString() == null || childData.get("online").toString().equals("0") ? false : true;

      // The placeholder follows the status: friendsIcon for online members and offlineIcon for the
      // rest, both here and when the loader has nothing cached yet.
      if (iconID == null || iconID.toString().equals("") || !showImages) { // 无图像或图像不显示
         if (isOnline) {
            viewHolder.avatarView.setImageBitmap(activity.friendsIcon);
         } else {
            viewHolder.avatarView.setImageBitmap(activity.offlineIcon);
         }
      } else { // 存在图像或正在加载
         String filePath = activity.app.getRootPath(); // 获取文件保存路径
         String username = activity.app.getUserId();
         String localFilePath = filePath + "/UserData/" + username + "/head/"; // 文件保存文件夹
         String localFileName = friendId + ".jpg"; // 文件保存名称
         String serverFilePath = ServerConfig.ucUrl + "/" + iconID.toString();

         // The row position is the load key; FriendAvatarLoadCallback searches searchList for a
         // view tagged with it.
         Bitmap cachedImage = imageLoader.loadImage(position, isOnline, localFilePath, localFileName, serverFilePath, new FriendAvatarLoadCallback(this));

         // A null result means the bitmap is not ready; the placeholder stays until the callback
         // replaces it.
         if (cachedImage == null) { // 未缓存
            if (isOnline) {
               viewHolder.avatarView.setImageBitmap(activity.friendsIcon);
            } else {
               viewHolder.avatarView.setImageBitmap(activity.offlineIcon);
            }
         } else { // 已经缓存，设置图片
            if (!isOnline) {
               viewHolder.avatarView.setImageBitmap(cachedImage);
            } else {
               viewHolder.avatarView.setImageBitmap(cachedImage);
            }

         }

      }

      return convertView;
   }

}
