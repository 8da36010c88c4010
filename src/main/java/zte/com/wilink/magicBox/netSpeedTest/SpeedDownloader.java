/*
 * Holds the state of one test download. Built from a URL, it looks up download info and is valid
 * only when that info's startPos is 1 and endPos is positive; it then picks a thread count and
 * splits the file into one byte range per thread. Callers report bytes through addDownloaded and
 * set the finished and stopped flags. The update methods turn the byte counter into current,
 * average and peak speeds in KB, which other threads read through the getters.
 */
package zte.com.wilink.magicBox.netSpeedTest;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

public class SpeedDownloader
{
	private int threadCount;//thread count
	private int finishedThreads;
	private String filePath;//the save path of the downloaded file
	private String url;
	private boolean valid;
	private long downloadedBytes,lastDownloaded;
	private float currentSpeed,averageSpeed,maxSpeed=0;
	/**
	 * volatile, so a polling thread such as the activity's sampler sees changes made on other
	 * threads.
	 */
	private volatile boolean finished,stopped;
	/**
	 * One {offset, length} pair per thread, filled by splitRanges.
	 */
	private long ranges[][];
	private DownloadTask downloadInfo;//the info read from the net
	
	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}
	
	public boolean allocateFile(String path)
	{
		boolean result=false;
		File f=new File(path);
		try {
			RandomAccessFile raf=new RandomAccessFile(f,"rw");
			try {
				// Pre-sizes the file to endPos bytes; filePath is recorded only if this succeeds.
				raf.setLength(downloadInfo.endPos);
			} finally {
				raf.close();
			}
			filePath=path;
			result=true;
		} catch (IOException e) {
			result=false;
		}
		return result;
	}

	public int getThreadCount(){
		return threadCount;
	}
	
	private void chooseThreadCount(int t) {
		if ( ! valid )return;
		// An empty downloadInfo.filePath forces one thread. Otherwise t is used if it is in 1..10,
		// else 3.
		if (downloadInfo.filePath.equals(""))
			threadCount=1;
		else if (t>0&&t<=10)
			threadCount=t;
		else
			threadCount=3;
	}

	public SpeedDownloader(String _url,String _headerInfo,int t){
		downloadInfo=DownloadInfoReader.getDownloadInfo(_url);
		if (downloadInfo.startPos==1 &&
				downloadInfo.endPos>0 )
		{
			url=_url;
			valid=true;
			chooseThreadCount(t);
			splitRanges();
		}
		else
		{
			valid=false;
		}
	}
	
	public boolean isValid()
	{
		return valid;
	}
	
	public long getFileSize(){
		return downloadInfo.endPos;
	}

	public String  getHeaderInfo() {
		return downloadInfo.filePath;
	}
	
	public HashMap<String,String> getHeaders(){
		return downloadInfo.headers;
	}

	public long getDownloadedBytes() {
		return downloadedBytes;
	}
	
	/**
	 * synchronized, so concurrent calls do not lose increments.
	 */
	public synchronized void addDownloaded(long byteRead){
		downloadedBytes+=byteRead;
	}

	public float getCurrentSpeed() {
		return currentSpeed;
	}
	
	public void updateCurrentSpeed(){
		// Bytes added since the previous call, converted to KB and rounded to two decimals; e.g.
		// 153600 new bytes gives 150.0.
		currentSpeed=downloadedBytes-lastDownloaded;
		currentSpeed=currentSpeed/(1024);
		lastDownloaded=downloadedBytes;
		currentSpeed=(float)(Math.round(currentSpeed*100))/(float)100;
	}

	public float getAverageSpeed() {
		return averageSpeed;
	}
	
	public void updateAverageSpeed(int s){
		// An s of 0 is raised to 1 to avoid dividing by zero. E.g. 1048576 bytes with s=4 gives
		// 1024 KB, then 102400/400 = 256.0.
		if (s==0)s=1;
		float downloaded=downloadedBytes/(float)1024;
		downloaded=(float)(Math.round(downloaded*100));
		this.averageSpeed=(float)(downloaded/(float)(s*100));
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}
	
	public void updateMaxSpeed(){
		if (currentSpeed>maxSpeed)
			maxSpeed=currentSpeed;
	}

	public int getFinishedThreads() {
		return finishedThreads;
	}

	public void setFinishedThreads(int t){
		finishedThreads=t;
	}

	public long[][] getRanges(){
		return ranges;
	}
	
	// split the file into one {start, length} range per thread
	private void splitRanges(){
		ranges=new long[threadCount][2];
		long remain=downloadInfo.endPos;
		// Each range gets endPos/threadCount+1 bytes, and the last range absorbs the overshoot.
		// E.g. endPos=10 with 3 threads gives last=4 and ranges {0,4}, {4,4}, {8,2}.
		long last=(long)(remain/threadCount) + 1;
		
		for(int i=0; i<threadCount; i++){
			remain=remain-last;
			ranges[i][0]=i*last;
			ranges[i][1]=last;
			if ( remain < 0 ) {
				ranges[i][1] += remain;
			}
		}
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	public void setFinished(boolean f) {
		finished=f;
	}
	
	public boolean isStopped() {
		return stopped;
	}
	
	public void setStopped(boolean f) {
		stopped=f;
	}
	
	@Override
	public String toString(){
		return filePath;
	}

}
