/*
 * Handles a fix from the location client that Utils.startLocation starts: the city and province,
 * joined as "city;province", go to the native engine as event 11. The listener is then
 * unregistered and the client stopped, which ends the request.
 */
package com.elmerex.video.luatojava;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;

//定位回调
 class LocationReceiver implements BDLocationListener {

	 final Utils utils;

	LocationReceiver(Utils utils) {
		this.utils = utils;

	}
	@Override
	public void onReceivePoi(BDLocation location) {
	}
	@Override
	public void onReceiveLocation(BDLocation location) {
		Util.Trace("BaiduLoc==onReceiveLocation");
		// A null fix is ignored and leaves the client running.
		if (location != null) {
			 StringBuffer loc = new StringBuffer();
			 loc.append(location.getCity()).append(";").append(location.getProvince());	
			 Util.Trace("BaiduLoc=getCity="+location.getCity()+"==getProvince="+location.getProvince());
			 VenusActivity.getInstance().nativesendeventstring(11,loc.toString());
			
			 utils.locationClient.unRegisterLocationListener(utils.locationListener);
			 utils.locationClient.stop();
		  }
	}
}
