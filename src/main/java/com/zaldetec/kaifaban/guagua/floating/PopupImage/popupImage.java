/*
 * Keeps a list of floating image popups keyed by an integer id and moves popup positions between
 * script coordinates and screen window coordinates. popup only stores the requested geometry in
 * shared static fields and posts a message to Ones.msgHandler. create then converts those fields
 * in place with XiuZhengXY and either opens a new window or moves the existing one with the same
 * id. The other setters find the popup by id and pass the call to its window. getX and getY run
 * the reverse mapping, XYXiuZheng, on the stored window params.
 */
package com.zaldetec.kaifaban.guagua.floating.PopupImage;

import android.graphics.Rect;
import android.os.Message;
import android.view.WindowManager;

import com.example.arouter.log.ALog;
import com.renyu.czymflvse.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.floating.FloatingScreenTitle;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;

import java.util.ArrayList;
import java.util.List;

public class popupImage {
	/**
	 * Open popups, searched from the start by getStruct, so with duplicate ids only the first one
	 * is ever reached.
	 */
	public static List<popupStruct> mListStruct =new ArrayList<popupStruct>();
	/**
	 * Pending request written by popup. XiuZhengXY rewrites these in place, so after create they
	 * hold window coordinates, not script ones.
	 */
	static String mImagePath;
	static int mX;
	static int mY;
	static int mW;
	static int mH;
	static int mID;
	
	public static int popup(String ImagePath,int x,int y,int w,int h,int id){
		mImagePath=ImagePath;
		mX=x;
		mY=y;
		mW=w;
		mH=h;
   	 	mID=id;
   	 	// arg1 carries the resource id as the message code, and the handler reads the geometry
   	 	// from the static fields, not from the message.
   	 	Message msg = Ones.msgHandler.obtainMessage();
		msg.arg1 =R.string.guagua_popup_image;
		Ones.msgHandler.sendMessage(msg);	
   	 	try {
			// Pauses 200 ms after posting before returning. The result is always 1.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return 1;
	}
	
	
	
	/**
	 * Each setter returns 1 whether or not a popup with pID exists, and does nothing for an
	 * unknown id.
	 */
	public static int setEvent(int pID,int EventID,String Lua){
		popupStruct mS = getStruct(pID);
		if(mS!=null)mS.window.setEvent(mS.params, EventID, Lua);
		return 1;
	}
	public static int setBack(int pID,String ImagePath){
		popupStruct mS = getStruct(pID);
		if(mS!=null)mS.window.setBack(ImagePath);
		return 1;
	}
	public static int setTitle(int pID,String str){	
		popupStruct mS = getStruct(pID);
		if(mS!=null)mS.window.setTitle(str);
		return 1;
	}
	public static int setFontSize(int pID,int size){
		popupStruct mS = getStruct(pID);
		if(mS!=null)mS.window.setFontSize(size);
		return 1;
	}
	public static int setFontColor(int pID,String color){
		popupStruct mS = getStruct(pID);
		if(mS!=null)mS.window.setFontColor(color);
		return 1;
	}
	public static int setTrans(int pID,int trans){
		popupStruct mS = getStruct(pID);
		if(mS!=null)mS.window.setTrans(mS.params, trans);
		return 1;
	}
	public static int close(int pID){
		FloatingShow.removePopupImageWindow(Ones.context,pID);
		return 1;
	}
	
	/**
	 * Gives -1 when no popup has this id; otherwise the window position is mapped back to script
	 * units.
	 */
	public static int getX(int pID){
		popupStruct mS = getStruct(pID);
		if(mS!=null){
			return XYXiuZheng(mS.params.x,mS.params.y,mS.params.width,mS.params.height)[0];
		}
		return -1;
	}
	public static int getY(int pID){
		popupStruct mS = getStruct(pID);
		if(mS!=null){
			return XYXiuZheng(mS.params.x,mS.params.y,mS.params.width,mS.params.height)[1];
		}
		return -1;
	}
	
	public static int create(){
		// Must act on values fresh from popup: the fields are scaled in place, so running create
		// twice without popup scales them twice.
		XiuZhengXY();
		WindowManager windowManager=FloatingShow.getWindowManager(Ones.context);
		
		popupStruct mS = getStruct(mID);
		if(mS==null){
			ALog.i("11111111111111:创建:"+mX+","+mY+","+mW+","+mH);
			FloatingShow.createPopupImageWindow(Ones.context,mImagePath,mX,mY,mW,mH,mID);
		}else{
			ALog.i("11111111111111:移动:"+mX+","+mY+","+mW+","+mH);
			// The stored params object itself is changed, so later getX and getY read the new
			// position.
			WindowManager.LayoutParams params = mS.params;
            params.x=mX;
            params.y=mY;
            params.width=mW;
            params.height=mH;
            windowManager.updateViewLayout(mS.window,params);
		}
		
		return 1;
	}
		
	/**
	 * Reverses XiuZhengXY. It keeps the window on the display, adds the visible frame offset,
	 * undoes the portrait rotation, then removes the margins and divides by the scale.
	 */
	static int[] XYXiuZheng(int x,int y,int w,int h){
		WindowManager windowManager=FloatingShow.getWindowManager(Ones.context);
		int realWidth=windowManager.getDefaultDisplay().getWidth();
		int realHeight=windowManager.getDefaultDisplay().getHeight();
		
		if(x<0)x=0;
		if(y<0)y=0;
		
		// Keeps the far edge on screen. A window wider than the display gets a negative x.
		if (x+w>realWidth)x=realWidth-w;
        if (y+h>realHeight)y=realHeight-h;
        
        if(FloatingScreenTitle.mCheckFullScreenView!=null){
        	Rect rect = new Rect();
        	FloatingScreenTitle.mCheckFullScreenView.getWindowVisibleDisplayFrame(rect);
        	int ry=rect.top;
    		int rx=rect.left;
        	// The left offset is added only in landscape; the top offset is always added.
        	if(realWidth>=realHeight)x+=rx;
            y+=ry;
        }
        if(realWidth<realHeight){
        	//竖屏
        	int t=y;
        	// Portrait undo: with realWidth 1080, window x 100 and w 200, script y = 1080 - 300 =
        	// 780.
        	y=realWidth-(x+w);
        	x=t;
        }
        
		int zx=Ones.screenZoomWidth,zy=Ones.screenZoomHeight;
		
		// With no zoom set, the device size is used as the script resolution.
		if(Ones.screenZoomWidth<=0||Ones.screenZoomHeight<=0){
			zx=Ones.devWidth;
			zy=Ones.devHeight;
		}
		
		// Puts the longer side in zx so it is compared with the device's longer side.
		if(zy>zx){//横屏
			int t=zx;
			zx=zy;
			zy=t;
		}
		
		
		// Device 1920x1080 with zoom 1280x720 and no margins gives bw = 1.5, so window x 300
		// becomes script x 200. As in XiuZhengXY, the ratios and the offset leave out the margins.
		float bw=1.0f,bh=1.0f;
		if(Ones.devHeight>Ones.devWidth){
			bw=(float)(Ones.devHeight-Ones.screenZoom_left-Ones.screenZoom_right)/zx;
			bh=(float)(Ones.devWidth-Ones.screenZoom_top-Ones.screenZoom_bottom)/zy;
		}else{
			bw=(float)(Ones.devWidth-Ones.screenZoom_left-Ones.screenZoom_right)/zx;
			bh=(float)(Ones.devHeight-Ones.screenZoom_top-Ones.screenZoom_bottom)/zy;
		}
		
		x=(int)((x-Ones.screenZoom_left)/bw);
		y=(int)((y-Ones.screenZoom_top)/bh);
		
		return new int[]{x,y};
		
	}
	
	/**
	 * Converts the pending script geometry to window geometry. Example: zoom 1280x720, device
	 * 1920x1080, no margins gives bw 1.5, so mW 100 becomes 150, mX 200 becomes 300, and mX -1
	 * centres at (1920-150)/2 = 885.
	 */
	static void XiuZhengXY(){
 		Util.windowed();
 		
 		WindowManager windowManager=FloatingShow.getWindowManager(Ones.context);
		int realWidth=windowManager.getDefaultDisplay().getWidth();
		int realHeight=windowManager.getDefaultDisplay().getHeight();
		
		ALog.i("1111111111111xxxxxx:"+Ones.screenZoomWidth+"x"+Ones.screenZoomHeight);
		
		int zx=Ones.screenZoomWidth,zy=Ones.screenZoomHeight;
		
		if(Ones.screenZoomWidth<=0||Ones.screenZoomHeight<=0){
			zx=Ones.devWidth;
			zy=Ones.devHeight;
		}
		
		if(zy>zx){//横屏
			int t=zx;
			zx=zy;
			zy=t;
		}
		
		int dw=Ones.devWidth,dh=Ones.devHeight;
		
		float bw=1.0f,bh=1.0f;
		// For a portrait device the sides are swapped, so dw is always the longer side.
		if(Ones.devHeight>Ones.devWidth){
			bw=(float)(Ones.devHeight-Ones.screenZoom_left-Ones.screenZoom_right)/zx;
			bh=(float)(Ones.devWidth-Ones.screenZoom_top-Ones.screenZoom_bottom)/zy;
			dw=Ones.devHeight;
			dh=Ones.devWidth;
		}else{
			bw=(float)(Ones.devWidth-Ones.screenZoom_left-Ones.screenZoom_right)/zx;
			bh=(float)(Ones.devHeight-Ones.screenZoom_top-Ones.screenZoom_bottom)/zy;
		}
		// Centring and the far edge are taken inside the margins, which are added below.
		dw-=Ones.screenZoom_left+Ones.screenZoom_right;
		dh-=Ones.screenZoom_top+Ones.screenZoom_bottom;
		
		
		mW=(int)(mW*bw);
		mH=(int)(mH*bh);
		
		// -1 centres and -2 aligns to the far edge; 0 and other negative values are left unscaled.
		if (mX > 0)mX = (int)(mX* bw);
		else if(mX==-1)mX = (dw - mW) / 2;
		else if (mX == -2)mX = dw - mW;
		
		if (mY > 0)mY = (int)(mY* bh);
		else if(mY==-1)mY = (dh - mH) / 2;
		else if (mY == -2)mY = dh - mH;
		
		
		
		mX += Ones.screenZoom_left;
		mY += Ones.screenZoom_top;
		
		
		
		// Rotates for a portrait window: x becomes realWidth-(mY+mH), y takes the old x, and width
		// and height swap.
		if(realWidth<realHeight){//为引擎竖屏
			int t;
			t=mX;
			mX=realWidth-(mY+mH);
			mY=t;
			
			t=mW;
			mW=mH;
			mH=t;
			
		}
		
		
	}
	
	/**
	 * Linear search that returns the first popup with this id, or null.
	 */
	static popupStruct getStruct(int id){
		for (int i=0;i<mListStruct.size();i++){
			if(mListStruct.get(i).id==id)return mListStruct.get(i);
		}
		return null;
	}
}
