/*
 * Plain data holder for what the big floating panel displays; FloatWindowManager.updateBigWindow
 * reads the SSID, speed, signal level, saved-data text and open count from it.
 */
package zte.com.wilink.floating;

/**
 * 用于存储wifi信号信息的javabean。
 * 
 */
public class WifiSignalInfo {

	/**
	 * ssid名称信息
	 */
	private String ssid;

	/**
	 * 网速
	 */
	private String speed;

	/**
	 * 信号强度，用以判定用哪一张图片显示
	 */
	private int signalLevel;

	/**
	 * 省流量信息
	 */
	private String saveContent;

	/**
	 * 开启的次数
	 */
	private long openValue;

	/**
	 * 是否开启
	 */
	private boolean enabled;

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	/**
	 * Passed unchanged to ImageView.setImageLevel, so it should fall in the range the signal
	 * drawable defines.
	 */
	public int getSignalLevel() {
		return signalLevel;
	}

	public void setSignalLevel(int signalLevel) {
		this.signalLevel = signalLevel;
	}

	public String getSaveContent() {
		return saveContent;
	}

	public void setSaveContent(String saveContent) {
		this.saveContent = saveContent;
	}

	/**
	 * Shown as a number, followed by a localized suffix in Chinese locales; it is 0 if never set.
	 */
	public long getOpenValue() {
		return openValue;
	}

	public void setOpenValue(long openValue) {
		this.openValue = openValue;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
