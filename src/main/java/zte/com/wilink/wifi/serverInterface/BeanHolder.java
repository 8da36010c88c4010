/*
 * Groups three lists (config beans, data beans and handled data beans) so they can be passed
 * around together. Each setter stores the given list reference as is, and each getter returns it,
 * or null until set.
 */
package zte.com.wilink.wifi.serverInterface;

import java.util.List;

import zte.com.wilink.db.DataBean;
import zte.com.wilink.wifi.ConfigBean;

public class BeanHolder {
	private List<ConfigBean>   configBeans;
    private List<DataBean> dataBeans;
    private List<DataBean> handledDataBeans;
	public List<ConfigBean> getConfigBeans() {
		return configBeans;
	}
	public void setConfigBeans(List<ConfigBean> configBeans) {
		this.configBeans = configBeans;
	}
	public List<DataBean> getDataBeans() {
		return dataBeans;
	}
	public  void setDataBeans(List<DataBean> dataBeans) {
		this.dataBeans = dataBeans;
	}
	public List<DataBean> getHandledDataBeans() {
		return handledDataBeans;
	}
	public void setHandledDataBeans(List<DataBean> handledDataBeans) {
		this.handledDataBeans = handledDataBeans;
	}
    
}
