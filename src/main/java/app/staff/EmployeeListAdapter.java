/*
 * Lists a company's employees with name, job title, photo and an optional chat button, and tapping
 * the button opens a chat with that employee. Rows are bound from the cached search results for
 * the company and recycled through EmployeeListHolder tags. Each chat button carries its row
 * position as its tag, so the single onClick listener can find the employee.
 */
package app.staff;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.SearchResultCache;
import util.Logger;

import com.fennovel.resources.R;
import com.fennovel.cc.activity.ChatActivity;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.PulsePacket;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import vo.employee;

public class EmployeeListAdapter extends BaseAdapter implements View.OnClickListener{

	private FinalBitmap imageLoader;

	//是否可以聊天
	private boolean canChat;
	
	//设置默认图片
	private Bitmap defaultBitmap;
	int position = 1;

	// 数据
	ArrayList employees;
	private  Context context;

	String currentUserId = "";
	

   
   
	// 公用构造方法
	public EmployeeListAdapter(Context context,String companyId,boolean canChat) {
		super();
		this.context = context;
		// Holds whatever list SearchResultCache returns for companyId. getCount and getView read
		// it on every call rather than from a snapshot.
		this.employees = SearchResultCache.getInstance(context).getResultsFor(companyId);
		this.canChat = canChat;
		// The application object must be a Global, otherwise the cast throws ClassCastException.
		// Its user id keeps the chat button off the viewer's own row.
		currentUserId=( (Global) this.context.getApplicationContext() )
				.getUserId();
		// 实例化FinalBitmap
		imageLoader = FinalBitmap.create(context,Logger.imageCachePath, 2);

		// 初始化默认图片
		defaultBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.friends);

		// 设置图片压缩格式
		imageLoader.configCompressFormat(Bitmap.CompressFormat.PNG);
	}

	// 公用方法，获取数据
	public ArrayList getEmployees() {
		return employees;
	}

		
	@Override
	public int getCount() {

		return employees.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(employees.size() == 0){
			convertView = LayoutInflater.from(context).inflate(R.layout.hasnodatalayout, null);
			return convertView;
		}else{
			
		EmployeeListHolder holder;
		if (convertView == null) {
		   convertView = LayoutInflater.from(context).inflate(R.layout.company_employee_list_detail, null);
		   holder=new EmployeeListHolder(this);
           holder.nameView=(TextView) convertView.findViewById(R.id.textView1);
           holder.jobView = (TextView) convertView.findViewById(R.id.textView3);
           holder.avatarView=(ImageView) convertView.findViewById(R.id.imageView1);
           holder.chatButton=(ImageView) convertView.findViewById(R.id.imageView2);
           convertView.setTag(holder);
        }else{
        	holder=(EmployeeListHolder) convertView.getTag();
        }
		
        employee employee=(employee) employees.get(position);
		holder.nameView.setText(employee.getCemp_real_name().equals("")?"某先生":employee.getCemp_real_name()) ;
		holder.jobView.setText(employee.getCemp_jobs_name());
		 holder.avatarView.setImageResource(R.drawable.friends);
         holder.uid= employee.getCemp_u_sysid();
         
         //只有不是自己且是可聊天的才加载聊天按钮
     	    if ( (this.canChat || employee.getCemp_isfriend().equals("1")) && !employee.getCemp_u_sysid().equals(this.currentUserId)){
     	    	// Visible when chat is allowed for the whole list or the employee is marked friend
     	    	// ("1"), but never on the current user's own row. With canChat false, isfriend "1"
     	    	// and a different uid the button shows. With the viewer's own uid it is hidden
     	    	// whatever the other flags are.
     	    	holder.chatButton.setVisibility(View.VISIBLE);
     	    }else{
     	    	holder.chatButton.setVisibility(View.GONE);
     	    }
         
         // The tag is rewritten on every bind because a recycled row now stands for a different
         // position, and onClick relies on it being current.
         holder.chatButton.setTag(position);
         holder.chatButton.setOnClickListener(this);
         holder.avatarView.setImageResource(R.drawable.friends);
         // The default bitmap serves as both the loading image and the error image.
         imageLoader.display(holder.avatarView,
       	  employee.getCemp_pic_url(),
				  defaultBitmap, defaultBitmap);

		return convertView;
		}
	}

	@Override
	public void onClick(View v) {
         // Reads the position stored on the button, then passes the employee's name and uid as
         // extras to ChatActivity, with the contact type taken from PulsePacket.modeZero.
         int position=(Integer) v.getTag();
         String employeeId=((employee)employees.get(position)).getCemp_u_sysid();
         Intent intent = new Intent(this.context, ChatActivity.class);
         Bundle b = new Bundle();
         intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
         b.putString("fname", ((employee)employees.get(position)).getCemp_real_name());
         b.putString("uid", ((employee)employees.get(position)).getCemp_u_sysid());
         b.putString("contact_type",Integer.toString(PulsePacket.modeZero));
         intent.putExtras(b);
         this.context.startActivity(intent);
	}

	
	
}
