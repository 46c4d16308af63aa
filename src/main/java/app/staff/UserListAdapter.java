/*
 * Lists users with avatar, display name, company and a distance bucket. One shared adapter lives
 * in a static field. Callers fill the list returned by getUsers, and the adapter binds rows from
 * it, recycling views through UserHolder tags and loading avatars with FinalBitmap.
 */
package app.staff;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.Logger;

import com.fennovel.resources.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import vo.User;

public class UserListAdapter extends BaseAdapter {
  
	private FinalBitmap imageLoader;

	// 设置默认图片
	private Bitmap defaultBitmap;

	// 数据
	private ArrayList users;
	private Context context;

	public static UserListAdapter instance = null;
	
	private int selectedIndex = 0;
	
	private boolean enabled = false;
	
	/**
	 * Creates the adapter on the first call only. Later calls ignore their context and return the
	 * same instance, still bound to the first context and its user list.
	 */
	public static UserListAdapter getInstance(Context context) {
		if(instance == null) {
			instance = new UserListAdapter(context);
		}
		return instance;
	}
	
	// 公用构造方法
	private UserListAdapter(Context context) {
		super();
		this.context = context;
		this.users = new ArrayList();

		// 实例化FinalBitmap
		imageLoader = FinalBitmap.create(context,Logger.imageCachePath, 2);
		// 初始化默认图片
		defaultBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.friends);
		// 设置图片压缩格式
		imageLoader.configCompressFormat(Bitmap.CompressFormat.PNG);
	}

	// 公用方法，获取数据
	public ArrayList getUsers() {
		return users;
	}

	@Override
	public int getCount() {

		return users.size();
	}

	@Override
	public Object getItem(int position) {
		
		return users.get(position);
		
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
        UserHolder holder;
        
	      
        if (convertView == null) {
        	convertView= LinearLayout.inflate(context, R.layout.add_friend_item, null);
        	holder = new UserHolder(this);
        	holder.avatarView=(ImageView) convertView.findViewById(R.id.imageView1);
        	holder.nameView=(TextView) convertView.findViewById(R.id.TextView01);
        	holder.companyView=(TextView) convertView.findViewById(R.id.textView1);
        	holder.distanceView=(TextView) convertView.findViewById(R.id.textView3);
        	// Cleared at creation and overwritten with the user's id on every bind.
        	holder.uid=null;
        	convertView.setTag(holder);
        }else{
        	holder = (UserHolder)convertView.getTag();
        }
		
        User user = (User)users.get(position);
        
        holder.avatarView.setImageResource(R.drawable.friends);
        imageLoader.display( holder.avatarView,user.getUinfo_pic_url(),
				defaultBitmap,defaultBitmap);
        
        // ud_distance must be a decimal integer string. Anything else, including null, makes
        // parseInt throw NumberFormatException.
        int distance = Integer.parseInt(user.getUd_distance());
        
        // Each range includes its upper bound: 100 gives the 100 m label, 250 the 300 m label,
        // 3000 the 3 km label and 10001 the beyond-10 km label. A negative distance matches no
        // range and keeps this beyond-10 km default.
        String descDistance = "10千米外";
        if (distance >= 0 && distance <= 100) {
        	descDistance = "100米内";
        }
        if (distance > 100 && distance <= 300) {
        	descDistance = "300米内";
        }
        if (distance > 300 && distance <= 500) {
        	descDistance = "500米内";
        }
        if (distance > 500 && distance <= 1000) {
        	descDistance = "1千米内";
        }
        if (distance > 1000 && distance <= 3000) {
        	descDistance = "3千米内";
        }
        if (distance > 3000 && distance <= 5000) {
        	descDistance = "5千米内";
        }
        if (distance > 5000 && distance <= 10000) {
        	descDistance = "10千米内";
        }
        if (distance > 10000) {
        	descDistance = "10千米外";
        }
        
        holder.distanceView.setText(descDistance);
        
        // A null or empty real name falls back to the account name. nameEmpty is computed with a
        // null-safe equals, so the non-short-circuit | below does not throw.
        boolean nameEmpty = "".equals(user.getUinfo_real_name());
        if (user.getUinfo_real_name() == null | nameEmpty) {
            holder.nameView.setText(user.getU_account());
        }else{
        	holder.nameView.setText(user.getUinfo_real_name());
        }
        
        holder.uid= user.getU_sysid();
        
        holder.companyView.setText(user.getUinfo_company_name());
        return convertView;
	}
	
   
}
