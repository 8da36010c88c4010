package zte.com.wilink.domain;

import java.util.Date;

/**
 * A Wi-Fi hotspot as the hotspots table and the LinkZone server hold it (columns of the same names).
 */
public class HotSpot {
	private int idAp;
	private int operator;
	private String ssid;
	private int createType;
	private float locationX;
	private float locationY;
	private String name;
	private String address;
	private String coverageArea;
	private String country;
	private String province;
	private String city;
	private String district;
	private String updateTime;
	private String hotSpotType;
	private String occupiedName;
	private int lastmccmnc;
	private String mac;
	private int encryptionType;
	private String password;
	private Date createTime;
	private int authFlag;
	private int usedTimes;
	private int user_idUser;
	private String sign;
	private String remark;
	private int level;
	private String broadcast;
	private PlaceInfo business;
	private String laccid;

	public int getIdAp() {
		return idAp;
	}

	public void setIdAp(int idAp) {
		this.idAp = idAp;
	}

	public int getOperator() {
		return operator;
	}

	public void setOperator(int operator) {
		this.operator = operator;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getCreateType() {
		return createType;
	}

	public void setCreateType(int createType) {
		this.createType = createType;
	}

	public float getLocationX() {
		return locationX;
	}

	public void setLocationX(float locationX) {
		this.locationX = locationX;
	}

	public float getLocationY() {
		return locationY;
	}

	public void setLocationY(float locationY) {
		this.locationY = locationY;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCoverageArea() {
		return coverageArea;
	}

	public void setCoverageArea(String coverageArea) {
		this.coverageArea = coverageArea;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getHotSpotType() {
		return hotSpotType;
	}

	public void setHotSpotType(String hotSpotType) {
		this.hotSpotType = hotSpotType;
	}

	public String getOccupiedName() {
		return occupiedName;
	}

	public void setOccupiedName(String occupiedName) {
		this.occupiedName = occupiedName;
	}

	public int getLastmccmnc() {
		return lastmccmnc;
	}

	public void setLastmccmnc(int lastmccmnc) {
		this.lastmccmnc = lastmccmnc;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getEncryptionType() {
		return encryptionType;
	}

	public void setEncryptionType(int encryptionType) {
		this.encryptionType = encryptionType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getAuthFlag() {
		return authFlag;
	}

	public int getUsedTimes() {
		return usedTimes;
	}

	public int getUser_idUser() {
		return user_idUser;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getBroadcast() {
		return broadcast;
	}

	public void setBroadcast(String broadcast) {
		this.broadcast = broadcast;
	}

	public PlaceInfo getBusiness() {
		return business;
	}

	public void setLaccid(String laccid) {
		this.laccid = laccid;
	}
}
