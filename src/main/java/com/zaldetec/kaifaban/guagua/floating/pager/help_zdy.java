/*
 * Builds one help page view for each image file in a folder. Each view is tagged with the full
 * path of its file. A missing folder gives an empty list, and pages keep the order returned by
 * MyFileHoop.getFiles.
 */
package com.zaldetec.kaifaban.guagua.floating.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.renyu.czymflvse.R;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.util.ArrayList;
import java.util.List;

public class help_zdy {
	
	
	/** *返回工程里面的帮助页 */
	public static ArrayList<View> getHelpViews(Context context,String HelpPath){
		ArrayList<View> pageViews=new ArrayList<View>();
    	LayoutInflater inflater;
    	
    	// The trailing slash lets HelpPath+fn form the full path.
    	if(!HelpPath.endsWith("/")){
    		HelpPath=HelpPath+"/";
    	}

    	if (MyFileHoop.isExists(HelpPath)){
    		List<String> list = MyFileHoop.getFiles(HelpPath, "");
    		for (int i=0;i<list.size();i++){
    			String fn = list.get(i);
    			// The extension match is case-sensitive, so ".PNG" files are skipped.
    			if (fn.endsWith(".bmp")||fn.endsWith(".bmg")||fn.endsWith(".png")||fn.endsWith(".jpg")){
    				inflater=LayoutInflater.from(context);
    				View view=inflater.inflate(R.layout.guagua_help_show, null);
    				view.setTag(HelpPath+fn);
    				pageViews.add(view);
    			}
    		}
    	}
		return pageViews;
	}
	
	
	
	
	
	
}
