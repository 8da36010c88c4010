/*
 * Plain row holder for one location_lac_cid record, filled by LocationLacCidDao.
 */
package zte.com.wilink.location;

public class LacCidBean
{
   public String lacCid;
   
   public long locationId;

   public int lacCidId;
   
   public long count;
}
