/*
 * Builds the rows of the grouped member list from activity.groupsData, whose maps are read for
 * "groupname", and activity.childrenData, one list of maps per group read for "friendname", "uid",
 * "online", "jobs_name" and "icon". getGroupCount and getChildrenCount take their sizes from these
 * lists. getChildView fills a row, starts an avatar load through AsyncImageLoader and attaches the
 * profile and chat listeners. Avatars arriving later go through FriendAvatarCallback, which finds
 * the icon by the value from positionTag, so the tag set on the view and the key passed to
 * loadImage must stay the same value.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cc.util.AsyncImageLoader;
import com.fennovel.cclib.ServerConfig;

import java.util.List;
import java.util.Map;

/**
 * 自定义适配器
 */
class FriendExpandableAdapter extends BaseExpandableListAdapter {

   // 图片加速
   private AsyncImageLoader imageLoader = null;
   DiscusGroupManActivity contextActivity;
   final DiscusGroupManActivity activity;

   public FriendExpandableAdapter(DiscusGroupManActivity activity, DiscusGroupManActivity contextActivity) {
      this.activity = activity;
      imageLoader = new AsyncImageLoader(); // 实例化图片加速
      this.contextActivity = contextActivity;
   }

   @Override
   public Object getChild(int groupPosition, int childPosition) {
      return null;
   }

   @Override
   public long getChildId(int groupPosition, int childPosition) {
      return 0;
   }

   @Override
   public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      // A recycled row is reused as is; every view below is set again on each call, so no text,
      // icon or listener from the earlier child stays behind.
      if (convertView == null) {
         final LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         convertView = factory.inflate(R.layout.manfriendchilds, null);
      }

      final String name = ((String) ((Map<?, ?>) activity.childrenData.get(groupPosition).get(childPosition)).get("friendname")).toString();
      String friendid = ((String) ((Map<?, ?>) activity.childrenData.get(groupPosition).get(childPosition)).get("uid")).toString();

      String online = (String) ((Map<?, ?>) activity.childrenData.get(groupPosition).get(childPosition)).get("online");

      String jobsName = ((String) ((Map<?, ?>) activity.childrenData.get(groupPosition).get(childPosition)).get("jobs_name")).toString();

      ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
      // The status is only passed on to loadImage; this adapter uses friendsIcon as the
      // placeholder whatever the status.
      Boolean isOnline = online == null || online.equals("0") ? false : true; // 0或空为离线，其他为在线

      Object iconID = ((Map<?, ?>) activity.childrenData.get(groupPosition).get(childPosition)).get("icon");
      // The tag pairs the two positions into one distinct number. For example, group 2 and child 3
      // give 18. The load callback looks the view up by this value.
      imageView.setTag(positionTag(groupPosition, childPosition)); // 使用位置作为图像标识，方便匹配

      if (iconID != null) {
         String filePath = activity.app.getRootPath(); // 获取文件保存路径
         String username = activity.app.getUserId();
         // The cache file is root path + "/UserData/" + signed-in user id + "/head/" + friend uid
         // + ".jpg", so each signed-in user has a separate avatar folder; the download URL is
         // ucUrl + "/" + the icon value.
         String localFilePath = filePath + "/UserData/" + username + "/head/"; // 文件保存文件夹
         String localFileName = friendid + ".jpg"; // 文件保存名称
         String serverFilePath = ServerConfig.ucUrl + "/" + iconID.toString();

         Bitmap cachedImage = imageLoader.loadImage(positionTag(groupPosition, childPosition), isOnline, localFilePath, localFileName, serverFilePath, new FriendAvatarCallback(this));

         // A null return means no bitmap is ready yet; the default icon shows until
         // FriendAvatarCallback sets the loaded one.
         if (cachedImage == null) {
            imageView.setImageBitmap(activity.friendsIcon);
         } else {
            imageView.setImageBitmap(cachedImage);
         }
      } else {
         imageView.setImageBitmap(activity.friendsIcon);
      }
      TextView friendname = (TextView) convertView.findViewById(R.id.friendname);
      TextView jobsNameView = (TextView) convertView.findViewById(R.id.jobs_name);
      jobsNameView.setText(jobsName);
      friendname.setText(name);
      ImageView chatIcon = (ImageView) convertView.findViewById(R.id.employee_chat);
      if (friendid.equals(activity.app.getUserId())) { // 不显示自己对话动画
         chatIcon.setVisibility(View.GONE);
      } else {
         chatIcon.setVisibility(View.VISIBLE);
      }

      // 点击头像，跳转到好友资料界面
      imageView.setOnClickListener(new ExpandableProfileClickListener(this, friendid));
      convertView.setOnClickListener(new ChatClickListener(this, name, friendid));
      return convertView;
   }

   /**
    * Cantor pairing: each pair of non-negative positions gets its own int, e.g. (0,0) gives 0,
    * (1,0) gives 1 and (0,1) gives 2, so children in different groups never share an avatar tag.
    */
   private static int positionTag(int groupPosition, int childPosition) {
      int sum = groupPosition + childPosition;
      return sum * (sum + 1) / 2 + childPosition;
   }

   @Override
   public int getChildrenCount(int groupPosition) {
      return activity.childrenData.get(groupPosition).size();
   }

   @Override
   public Object getGroup(int groupPosition) {
      return null;
   }

   @Override
   public int getGroupCount() {
      return activity.groupsData.size();
   }

   @Override
   public long getGroupId(int groupPosition) {
      // The id is just the position; with hasStableIds false the list does not rely on ids staying
      // with the same group.
      return groupPosition;
   }

   @Override
   public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
      if (convertView == null) {
         final LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         convertView = factory.inflate(R.layout.selectfriend, null);
      }

      TextView groupname = (TextView) convertView.findViewById(R.id.groupname);
      groupname.setText(((String) activity.groupsData.get(groupPosition).get("groupname")).toString());

      ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
      // The arrow shows the state: select_down while the group is open, select_left while it is
      // closed.
      if (isExpanded) {
         imageView.setImageResource(R.drawable.select_down);
      } else {
         imageView.setImageResource(R.drawable.select_left);
      }

      return convertView;
   }

   @Override
   public boolean hasStableIds() {
      return false;
   }

   @Override
   public boolean isChildSelectable(int groupPosition, int childPosition) {
      // With children not selectable, taps reach only the click listeners set in getChildView.
      return false;
   }
}
