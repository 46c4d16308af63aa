/*
 * Sends a picked image as a chat message. It decodes the file at path scaled for 680 by 680,
 * writes it as a JPEG under a random name in the user's msgimg folder, saves a local message row
 * that points at that file, and uploads it. On success it renames the local copy, rewrites the
 * row's msgtext with the server path, and calls activity.sendMessage. Failures before the row
 * exists become toasts through chatHandler with what 4; failures after it set sendstatus to 2 on
 * the row. Each list refresh is requested through chatHandler with what 1 instead of touching
 * views.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.fennovel.download.MultipartBuilder;
import com.fennovel.cc.util.BitmapUtils;
import com.fennovel.cc.util.DialogHelper;
import com.fennovel.cclib.ApiClient;
import com.fennovel.cclib.MessageUtil;
import com.fennovel.cclib.ServerConfig;
import com.fennovel.cclib.SqlExecutor;
import com.fennovel.parser.ResponseParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ImageUploadTask implements Runnable
{

    final ChatActivity activity;
    
    private final String path;
    
    ImageUploadTask(ChatActivity activity , String path){
        super();
        this.activity = activity ;
        this.path = path ;
       
    }
    
    @Override
    public void run()
    {
        Bitmap bmpP = BitmapUtils.decodeSampledBitmap(path, 680, 680) ;
        // The name is "msgimg" plus five characters from DialogHelper plus ".jpg", so each upload
        // gets its own local file.
        String fName = "msgimg"+DialogHelper.generateRandomString(5)+".jpg" ;
        File file = new File(activity.application.getRootPath()+"/UserData/"+activity.application.getUserId()+"/msgimg/"+fName);
        FileOutputStream fos = null; 
        try
        {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e)
        {
        }
        
        // fos stays null only when FileNotFoundException was thrown; a toast is posted and nothing
        // is saved or uploaded.
        if (fos == null) {
          Message msg = new Message();
          msg.what = 4 ;
          Bundle bundle = new Bundle();
          bundle.putString("showmsg", "有图片正在上传中！"+file.getAbsolutePath() + file.getName() );
          msg.setData(bundle);
          activity.chatHandler.sendMessage(msg);
          return ;
        }
        // A null decode means an unreadable or missing image; the empty file the stream created is
        // closed and deleted first.
        if (bmpP == null) {
          try
          {
              fos.close();
          } catch (IOException e)
          {
          }
          file.delete();
          Message msg = new Message();
          msg.what = 4 ;
          Bundle bundle = new Bundle();
          bundle.putString("showmsg", "该图片格式有问题,或者您没有选择图片！");
          msg.setData(bundle);
          activity.chatHandler.sendMessage(msg);
          return ;
        } else {
       
          // compress, flush and close can each clear saved, so a partial file is deleted below
          // instead of being sent.
          boolean saved = bmpP.compress(Bitmap.CompressFormat.JPEG,100,fos);
            try
            {
                fos.flush();
            } catch (IOException e)
            {
                saved = false;
            }
                try
                {
                    fos.close();
                } catch (IOException e)
                {
                    saved = false;
                }
          // The bitmap is recycled once its bytes are on disk; only the file is used after this.
          if (bmpP != null && ! bmpP.isRecycled()) {
              bmpP.recycle();
          }
          if (!saved) {
              file.delete();
              Message msg = new Message();
              msg.what = 4 ;
              Bundle bundle = new Bundle();
              bundle.putString("showmsg", "该图片格式有问题,或者您没有选择图片！");
              msg.setData(bundle);
              activity.chatHandler.sendMessage(msg);
              return ;
          }
          String tFileName , sFileName ;
         
         
          // The first local row carries one phizlist item with p "0" and c "file:"+fName, so it
          // points at the local file until the upload answers.
          Map<String, Object> msgMap = new HashMap<String, Object>();
          List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
          Map<String, Object> item0 = new HashMap<String, Object>();
          item0.put("p", "0");
          item0.put("c", "file:" + fName);
          items.add(item0);
          msgMap.put("phizlist", items);
         
          activity.chatHandler.sendEmptyMessage(1);
          
          // The timestamp is in seconds, e.g. 123,456,789 ms becomes 123,456; the returned msgId
          // is the row that the updates below change.
          int msgId = MessageUtil.saveMessage(activity,
                  activity.application.getUserId(), activity.contactType,
                  activity.contactUid,
                  activity.contactType, "", (Map<String, Object>) msgMap,
                  (int) (System.currentTimeMillis() / 1000));
         
          sFileName = fName;
          File sourceFile = new File(activity.dataRootPath+"/UserData/"+activity.application.getUserId()+"/msgimg/"+fName);
         
          Map<String, String> postUrl = ApiClient.postImgParams(activity.application);
          
          try
          {
            SqlExecutor sqlExecutor = new SqlExecutor(
                        activity.getApplicationContext(), activity.application.getUserId());
            // The upload response is passed through ApiClient.rc4 before it is decoded and parsed.
            String recvRawData = ApiClient.rc4(MultipartBuilder.upload(ServerConfig.apiActionUrl,
                  (Map<String, String>) postUrl, sourceFile),false,"") ;
            // the response arrives as ISO-8859-1 and is re-decoded as UTF-8
            String bytesToUtf8 = new String(recvRawData.getBytes("ISO-8859-1"), "UTF-8");
            
            Map<String, Object> resVar = null;
            ByteArrayInputStream is = null;
            try {
                is = new ByteArrayInputStream(bytesToUtf8.getBytes());
            } catch (Exception e) {
                sqlExecutor.execute("update msg set sendstatus=2 where ID=" + msgId);
            }
            new ResponseParser();
           
            try
            {
                resVar = ResponseParser.parse(is);
            } catch (Exception e)
            {
            }
               
            // If parsing threw, resVar is still null and this line throws, which the outer catch
            // turns into sendstatus 2.
            tFileName =  (String) resVar.get("filepath");
            
            // The local copy is renamed to the name after the last slash, e.g. "/x.jpg", so the
            // adapter's loadBitmap finds it.
            String imgstring = tFileName.replace('\\', '/');
            String newName = imgstring.substring(imgstring.lastIndexOf('/'));

            activity.renameFile(activity.dataRootPath+"/UserData/"+activity.application.getUserId()+"/msgimg/",
                    sFileName,newName);
            
                // pendingItems is replaced by a single item with p "1" and c set to the server
                // path, the list that sendMessage sends.
                activity.pendingItems = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("p", "1");
                map.put("c", tFileName);
                activity.pendingItems.add(map);
                
                // Example: tFileName img\a.jpg gives {"c":"img\\a.jpg","P":"1"}; single quotes are
                // then doubled so the SQL string literal stays closed.
                String msgtext = "{\"c\":\"" + tFileName.replace("\\", "\\\\")
                        + "\",\"P\":\"1\"}";

                sqlExecutor.execute("update msg set msgtext='"
                        + msgtext.replace("'", "''")
                        + "' where ID="
                        + msgId);
                activity.chatHandler.sendEmptyMessage(1);
            
                // The image is sent with its item list, empty text, the row id and false, where
                // SendMessageTask passes null items, its text, id 0 and true.
                activity.sendMessage(activity.pendingItems, "", msgId,false);
            } catch (Exception erres) {
                // Any exception after the upload starts marks the row failed with sendstatus 2,
                // which the adapter shows as the failure icon, then refreshes the list.
                String errStr = "update msg set sendstatus=2 where ID="
                        + msgId;
                activity.database.execute(errStr);
                activity.chatHandler.sendEmptyMessage(1);
            }
          }
    }
   
}
