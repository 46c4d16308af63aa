/*
 * Supplies a short row of employee tiles for one company, ending with an extra tile. refresh
 * empties the adapter's list and asks ChatApiManager to load employees, with results reported to
 * the caller's Handler. getView binds tiles from the list, reusing recycled views through
 * GalleryHolder tags and loading photos with FinalBitmap.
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
import com.fennovel.cc.homepage.CompanyDetailActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import vo.employee;

public class EmployeeGalleryAdapter extends BaseAdapter implements View.OnClickListener{
	
	 private FinalBitmap imageLoader;
	 String companyId;
	    private View moreView;
	    private Bitmap defaultBitmap;
		private Context context;
		ArrayList employees;
		private boolean enabled = false;
		
	    
		//公用构造方法
		public EmployeeGalleryAdapter(Context context, String companyId) {
			super();
			this.context = context;
			 this.employees = new ArrayList();	
			 this.companyId  = companyId;	 
			imageLoader = FinalBitmap.create(context,Logger.imageCachePath, 2);
			// Passed later as both the loading image and the failure image.
			defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.friends);
			imageLoader.configCompressFormat(Bitmap.CompressFormat.PNG);
		}
		
		public ArrayList getEmployees(){
			return employees;
		}
		/**
		 * The context must be a CompanyDetailActivity or the cast throws ClassCastException. The
		 * load call receives the cached search results for companyId and forceRefresh, and replies
		 * through parentHandler.
		 */
		public void refresh(Context context,Handler parentHandler,Boolean forceRefresh){
			employees.clear();
			ChatApiManager
			.getInstance((CompanyDetailActivity) context)
			.loadEmployees(CompanyDetailActivity.class.getName(), companyId, "1", "",
					SearchResultCache.getInstance(context).getResultsFor(
							companyId), false, forceRefresh, parentHandler);			}

		/**
		 * With 0, 2, 3 or 7 employees the count is 1, 3, 4 and 4, so at most three employee tiles
		 * show before the extra one.
		 */
		@Override
		public int getCount() {
			// 末尾额外多出一项“更多”
			return employees.size() > 3? 4:employees.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
	    Logger.log(this, position+"       "+employees.size()+"     "+getCount());
			//判断是否为最后一个item
			if (position + 1 == getCount()) {
				//创建查看更多的View
				moreView = LayoutInflater.from(context).inflate(R.layout.empree_gallery_detail_layout, null);
				// The extra tile is inflated anew each time, ignoring convertView. Its tag is also
				// a GalleryHolder, so if it is recycled into a normal position the cast below
				// still works.
				GalleryHolder holder=new GalleryHolder(this);
			    holder.nameView=(TextView) moreView.findViewById(R.id.textView1);
			    holder.imageView=(ImageView) moreView.findViewById(R.id.imageView1);
				//设置资源
				
			    holder.imageView.setImageResource(R.drawable.gengduoa);
			    holder.nameView.setText("更多");	
			    moreView.setTag(holder);
				return moreView;
			} else {
				//否则加载正常的列表项
				GalleryHolder holder;
				if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.empree_gallery_detail_layout, null);
				holder=new GalleryHolder(this);
			    holder.nameView=(TextView) convertView.findViewById(R.id.textView1);
			    holder.imageView=(ImageView) convertView.findViewById(R.id.imageView1);
			    convertView.setTag(holder);
				} else {
					holder=(GalleryHolder) convertView.getTag();

				}
		        employee employee=(employee) employees.get(position);
		        // An empty name, or an exception while reading it such as a null name reaching
		        // equals, shows the placeholder name.
		        try {
	               holder.nameView.setText(employee.getCemp_real_name().equals("")?"某先生":employee.getCemp_real_name()) ;
				} catch (Exception e) {
					holder.nameView.setText("某先生");
				}
		        // Resetting to the default icon stops a recycled tile from showing the previous
		        // photo while the new one loads.
		        holder.imageView.setImageResource(R.drawable.friends);
		        holder.uid= employee.getCemp_u_sysid();
				 Logger.log(this, "图片路径："+employee.getCemp_pic_url());
				  imageLoader.display(holder.imageView,
				  employee.getCemp_pic_url(),defaultBitmap,defaultBitmap);
		        return convertView;
			}
		}

		@Override
		public void onClick(View v) {
			
		} 
       
	    
	    
		
	}
