package zte.com.wilink.map;

/**
 * A single callback for a chosen place; all five values describe that one place.
 */
public interface PlaceSelectListener  {
    /**选中地点
     * @param latitude
     *            地点纬度
     * @param longitude
     *            地点经度
     * @param name
     *            地点名称
     * @param distance
     *            选中的地点与当前定位点的距离
     * @param address
     *            地点地址
     */
    public void onPlaceSelected(double latitude, double longitude, String name,
                                   int distance, String address);


}
