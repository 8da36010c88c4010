package zte.com.wilink.wifi.serverInterface;

import java.util.List;

/**
 * Plain holder. Setters keep the given list reference, and getters return null until set.
 */
public class BeanHolder {
	private List<ConfigBeanTest>   configBeans;
    private List<DataBeanTest> dataBeans;
    private List<HandledDataBeanTest> handledDataBeans;
	public List<ConfigBeanTest> getConfigBeans() {
		return configBeans;
	}
	public void setConfigBeans(List<ConfigBeanTest> configBeans) {
		this.configBeans = configBeans;
	}
	public List<DataBeanTest> getDataBeans() {
		return dataBeans;
	}
	public  void setDataBeans(List<DataBeanTest> dataBeans) {
		this.dataBeans = dataBeans;
	}
	public List<HandledDataBeanTest> getHandledDataBeans() {
		return handledDataBeans;
	}
	public void setHandledDataBeans(List<HandledDataBeanTest> handledDataBeans) {
		this.handledDataBeans = handledDataBeans;
	}
    
}
