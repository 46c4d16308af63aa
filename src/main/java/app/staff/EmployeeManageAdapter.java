/*
 * Shows a company's employees with a visibility toggle on each row for management. buildRow binds
 * each row from the cached search results and stores the row position and current shown state in a
 * ManageHolder. Tapping the row flips that state, updates the icon and the employee's isShow flag
 * locally, then asks ChatApiManager to save it, with the outcome delivered to the Handler passed
 * at construction.
 */
package app.staff;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.ChatApiManager;
import app.data.SearchResultCache;
import util.Logger;

import com.fennovel.resources.R;
import com.fennovel.cc.homepage.CompanyEmployeeManageActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import vo.employee;

public class EmployeeManageAdapter extends BaseAdapter implements
		View.OnClickListener {

	private FinalBitmap imageLoader;
	private Context context;

	private boolean showAll = false;

	Handler handler;
	Boolean forceRefresh;
	// 设置默认图片
	private Bitmap defaultBitmap;
	int position = 1;

	// 数据
	ArrayList employees;


	// 公用构造方法
	public EmployeeManageAdapter(Context context, String companyId,Handler parentHandler) {
		super();
		this.context = context;
		// Uses the list SearchResultCache returns for companyId, so the isShow changes made in
		// onClick are written into the entries of that list.
		this.employees = SearchResultCache.getInstance(context).getResultsFor(companyId);
		this.forceRefresh = forceRefresh;
		this.handler = parentHandler;
		// 实例化FinalBitmap
		imageLoader = FinalBitmap.create(context, Logger.imageCachePath, 2);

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

	/**
	 * This is the whole of getView. The holder is refreshed on every bind because onClick reads
	 * position, uid and visible from it, not from the list.
	 */
	public View buildRow(int position, View convertView, ViewGroup parent) {
		ManageHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.company_employee_manage_list_detail, null);
			holder = new ManageHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.textView1);
			holder.jobView = (TextView) convertView.findViewById(R.id.textView3);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.toggleView = (ImageView) convertView
					.findViewById(R.id.imageView2);
			convertView.setTag(holder);
		} else {
			holder = (ManageHolder) convertView.getTag();
		}
		employee employee = (employee) employees.get(position);
		holder.nameView.setText(employee.getCemp_real_name());
		holder.jobView.setText(employee.getCemp_jobs_name());
		holder.avatarView.setImageResource(R.drawable.icon);
        holder.uid=employee.getCemp_u_sysid();
		holder.avatarView.setImageResource(R.drawable.friends);
		holder.position=position;
		imageLoader.display( holder.avatarView,employee.getCemp_pic_url(), 
				defaultBitmap,defaultBitmap);
     
		Logger.log(EmployeeManageAdapter.this, "employee.getIsShow()   :   "+employee.getIsShow());
		// A null isShow is treated like any value other than "1".
		try {
			 // Example: "1" gives the shown icon and visible true, while "0" gives the hidden icon
			 // and visible false.
			 if("1".equals(employee.getIsShow())){
		            holder.toggleView.setImageResource(R.drawable.xian);
		            holder.visible=true;
			 	}else {
		         holder.toggleView.setImageResource(R.drawable.yincang);
		          holder.visible=false;
			 	}	
		} catch (Exception e) {
		}

		// The row itself is the click target, and its tag is the ManageHolder that onClick casts
		// back.
		convertView.setOnClickListener(this);

		return convertView;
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
		return buildRow(position, convertView, parent);
	}
	@Override
	public void onClick(View v) {
		ManageHolder holder=(ManageHolder) v.getTag();

			try {
				// Example: a shown row tapped once gets the hidden icon, isShow "0" and a request
				// with "0", and tapped again it goes back to "1". The list entry is updated too,
				// so a rebind after scrolling draws the same state. The context must be a
				// CompanyEmployeeManageActivity for the ChatApiManager cast.
				if(holder.visible){
					 holder.toggleView.setImageResource(R.drawable.yincang);
					 holder.visible=false;
					 ((employee)employees.get(holder.position)).setIsShow("0");

					 ChatApiManager
				 .getInstance((CompanyEmployeeManageActivity) context).setUserDisplay(EmployeeManageAdapter.this.getClass().getName(), holder.uid, "0", handler);
				}else{
					holder.toggleView.setImageResource(R.drawable.xian);
					 holder.visible=true;
					 ((employee)employees.get(holder.position)).setIsShow("1");

					 ChatApiManager
				 .getInstance((CompanyEmployeeManageActivity) context).setUserDisplay(EmployeeManageAdapter.this.getClass().getName(), holder.uid, "1", handler);	 
				} 
			} catch (Exception e) {
				// Any exception in the toggle lands here. This forces the shown state, writes "1"
				// and sends "1" whatever the row showed before.
				holder.toggleView.setImageResource(R.drawable.xian);
				 holder.visible=true;
				 ((employee)employees.get(holder.position)).setIsShow("1");
				 ChatApiManager
				 .getInstance((CompanyEmployeeManageActivity) context).setUserDisplay(EmployeeManageAdapter.this.getClass().getName(), holder.uid, "1", handler);
			}
         
		
	}

}
