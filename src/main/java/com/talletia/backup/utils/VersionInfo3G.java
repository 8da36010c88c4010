/*
 * Keeps per-category item counts for one backup folder, plus a free-text remark and the device
 * model, and stores them as backup.xml inside that folder. To write, callers fill counts with
 * addComponent and setReMark, then writeVerInfo2Xml serializes everything to a UTF-8 string and
 * saves it. To read, readVerInfoFromXml clears all state and then either parses backup.xml through
 * android.sax listeners or, for folders without it, falls back to the superclass reader and the
 * okbConfig.txt text file. One shared instance holds all the data, so the getters always report
 * whatever the last read or addComponent call left in mData.
 */
package com.talletia.backup.utils;

import android.content.Context;
import android.os.Build;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import com.talletia.backup.cloudbackup.utils.FileHelper;
import com.talletia.backup.composer.DataType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlSerializer;

/**
 * Overrides the superclass XML reader and its SMS/MMS getters so that every count comes from mData
 * instead of the superclass fields.
 */
public class VersionInfo3G extends VersionInfo {
    private static final String TAG = "VersionCMCC";
    
    public static final String CMCC_PAK_EDN = "zip"; 

    //xml文件名字
    private static final String XML_FILE_3G = "backup.xml";
    
    //(备注)
    private static final String BACKUP_REMARK = "reMark";
    
    /**
     * Category name taken from the name attribute of the component element being parsed; the count
     * listener reads it to decide which field gets the number. clearComponent does not reset it,
     * and each component start overwrites it.
     */
    String curReadComponentFolder ="";
    
    /**
     * Created on the first getInstance_2 call and then reused, so every caller shares one mData.
     */
    private static VersionInfo3G mInstance = null;
    
    //设备类型标签
    private static final String DEVICE_TYPE="devicetype";  
    
    //xml的title
    private static final String CMCC_Title = "root";  
      
    //电话本
    public static final String Component_Contacts = "contacts";    
    //短信
    public static final String Component_Sms = "sms";              
    //彩信
    public static final String Component_Mms = "mms";     
    //日程
    public static final String Component_Calendar = "calendar";         
    //通话记录
    public static final String Component_CallHistry = "callHistory";           
    //浏览器
    public static final String Component_Browse = "browser";            
    // ZTE浏览器
    public static final String Component_Browse_ZTE = "zteBrowser";      
    //Wifi
    public static final String Component_Wifi = "wifi"; 
    // ZTE Note
    public static final String Component_ZteNote = "ztenote";    
    //设置
    public static final String Component_Settings = "settings";           
    //闹钟
    public static final String Component_Alarms = "alarms";                
    //备忘录
    public static final String Component_Notes = "notes";               
    //收藏夹
    public static final String Component_Favorites = "desktop";           
    //相册
    public static final String Component_Gallery = "picture";            
    //拦截黑名单
    public static final String Component_Block = "block";                 
    //组件列表xml的title
    private static final String CMCC_component_title = "component_list";   // 括起组件个数信息的父节点
    //组件列表
    private static final String Components_List = "component_list";        
    //组件的title
    private static final String Component = "component";                            
    
    /**
     * Child tag written inside each component element; the parser never reads it back.
     */
    private static final String Component_Folder = "folder";                   
    /**
     * Child tag holding the decimal count; this is the only child the parser reads.
     */
    private static final String Component_Count = "count";                   

    
    /**
     * Single store for counts, remark and device type, shared by the writer, the SAX listeners and
     * all getters.
     */
    CmccData mData = new CmccData();

    /**
     * Returns the same shared instance as getInstance_2, typed as the base class.
     */
    public static VersionInfo getInstance() {
        return VersionInfo3G.getInstance_2();
    }
    
    private VersionInfo3G() {
    	
    }
    
    /**
     * Creates the instance only while mInstance is null, so later calls return the same object.
     */
    public static VersionInfo3G getInstance_2() {
        if (null == mInstance) {
        	mInstance = new VersionInfo3G();
        }

        return mInstance;
    }
    
    
    /**
     * 从xml文件中读取数据
     * 
     * @param xmlPath
     * @return
     */
    @Override
    public boolean readVerInfoFromXml(String xmlPath) {
        boolean result = false;
        
        // Zeroes every count first, so values from an earlier folder cannot leak in, and
        // categories missing from this folder read back as 0.
        clearComponent();
        
        File xmlFile = new File(xmlPath, XML_FILE_3G);
        if(!xmlFile.exists())
        {
			// 兼容老版本
        	if (super.readVerInfoFromXml(xmlPath)) {
        		mData.mmsNum = super.getMmsCount();
        		mData.smsNum = super.getSmsCount();
            }
        	
	        // The return value reflects only the okbConfig.txt read. When that read succeeds it
	        // also sets smsNum and mmsNum again from their text lines, or to 0 if the lines are
	        // missing, replacing the values just copied.
	        result = readInfoFromOkbConfig(xmlPath); 

            //它没有backup.xml没有记录备注等信息
        	
        	return result;
        }
        
        // True only if the whole parse finishes without an exception.
        result  = readXml(xmlFile);
        
        return result;
    }  
    
    /**
	 * 查看本地备份数据中是否有backup.xml文件
	 * 
	 * @param xmlPath
	 * @return
	 */
	public boolean isDataPakContainsBackupInfo(String xmlPath) {
		// Only checks that either file exists. Contents are not validated, so an empty or broken
		// backup.xml still returns true here.
		File xmlFile = new File(xmlPath + "/" + XML_FILE_3G);
		if (xmlFile.exists()) {
			return true;
		}
        // 兼容老版本
        File xmlFile2 = new File(xmlPath + "/" + "okbConfig.txt");
        if(xmlFile2.exists())
        {
        	return true;
        }
		return false;
	}
    
    /**
     * 把数据写入xml文件
     * 
     * @param xmlPath
     * @return
     */
    public boolean writeVerInfo2Xml(String xmlPath) {
    	// A null string means serialization threw, so nothing is written and the existing file is
    	// left alone.
    	String xmlStr = convertVerInfo2XmlStr();
    	if(null == xmlStr)
    	{
    		return false;
    	}
    	
    	return writeXml(xmlPath, xmlStr);
    }

    /** 重设所有数据 */
    public void clearComponent() {
        // Clears the superclass state too. Strings go back to "" rather than null, so callers can
        // test their length without a null check.
        super.resetData();

        mData.contactsNum = 0;
        mData.smsNum = 0;
        mData.mmsNum = 0;
        mData.calendarNum = 0;
        mData.callHistryNum = 0;
        mData.browseNum = 0;
        mData.settingsNum = 0;
        mData.alarmsNum = 0;
        mData.notesNum = 0;
        mData.favoritesSize = 0;
        mData.galleryNum = 0;
        mData.blockNum = 0;
        
        mData.zteBrowseNum = 0;
        mData.wifiNum = 0;
        mData.zteNoteNum = 0;
        
        mData.reMark = "";
        mData.deviceType = "";
    }  
 
    public void setReMark(String reMark)
    {
    	mData.reMark = reMark;
    }
    
    /**
     * Rereads the folder, which clears and reloads every count as a side effect. It returns the
     * stored remark if there is one, otherwise a remark built from the counts, and null if the
     * read failed.
     */
    public String getRemark(Context context ,String xmlPath)
    {
    	String str = null;
    	
    	if(readVerInfoFromXml(xmlPath))
    	{
    		if(null != mData.reMark && mData.reMark.length() > 0)
    		{
    			str = mData.reMark;
    		}
    		else
    		{
    			str = getRemarkFromXmlInfo(context);
    		}
    	}
    	
    	return str;
    }
    
    /**
     * Only a backup.xml parse sets this, so it stays "" for old-format folders and after
     * clearComponent.
     */
    public String getDeviceType()
    {
    	return mData.deviceType;
    }
    
    
    /**
     * Replaces rather than adds: calling SMS with 5 and then with 7 leaves 7. DataType values
     * without a case are ignored. Counts of 0 or less are later left out of the XML.
     */
    public void addComponent(DataType dataType, int count) {
        switch (dataType) {
        case PHONEBOOK:
        	mData.contactsNum = count;
            break;

        case SMS:
            mData.smsNum = count;
            break;

        case MMS:
            mData.mmsNum = count;
            break;

        case CALENDAR:
        	mData.calendarNum = count;
            break;
            
        case CALLHISTORY:
        	mData.callHistryNum = count;
            break;
            
        case BROWSER:
        	mData.browseNum = count;
            break;
            
        case SETTINGS:
        	mData.settingsNum = count;
            break;
            
        case ALARM:
        	mData.alarmsNum = count;
            break;            
            
        case NOTES:
        	mData.notesNum = count;
            break;
         
        case FAVORITES:
        	mData.favoritesSize = count;
            break;             
            
        case GALLERY:
        	mData.galleryNum = count;
            break;  
            
        case BLOCK:
        	mData.blockNum = count;
            break;

        case ZTEBROWSER:
        	mData.zteBrowseNum = count;
            break;
            
        case WIFI:
        	mData.wifiNum = count;
            break;            
            
        case ZTENOTE:
        	mData.zteNoteNum = count;
            break;
        default:
            break;
        }
    }
 
    /** 把数据转化为xml字符串 */
    private String convertVerInfo2XmlStr() {
        String xmlStr = null;
        String tag = null;

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            // The declared UTF-8 encoding matches the charset writeXml uses when it saves the
            // string.
            serializer.startDocument("UTF-8", true);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

            tag = CMCC_Title;
            serializer.startTag(null, tag);
            {
                tag = "backupdate";
                // Written for reference only; the parser does not read the backup date back.
                setXmlElement(serializer, tag, getDate());

                tag = DEVICE_TYPE;
                // The current device model is stored here and becomes getDeviceType after a later
                // read of this folder.
                setXmlElement(serializer, tag, Build.MODEL);

                tag = "system";
                // The OS release string is stored but not read back by getRootElement.
                setXmlElement(serializer, tag, Build.VERSION.RELEASE);

                tag = BACKUP_REMARK;
                setXmlElement(serializer, tag, mData.reMark);

                // The same opening tag name is reused for the closing tag below, so the component
                // elements nest inside it.
                tag = CMCC_component_title;
                serializer.startTag(null, tag);
                {
                    setComponents(serializer);
                }

                tag = CMCC_component_title;
                serializer.endTag(null, tag);

            }
            tag = CMCC_Title;
            serializer.endTag(null, tag);
            serializer.endDocument();

            // The string is taken only after endDocument, once all open tags are closed.
            xmlStr = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return xmlStr;
    }

    /**
     * Produces 14 digits: four-digit year, month, day, then hour (24-hour clock), minute and
     * second. It uses the default time zone.
     */
    private String getDate() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        return new StringBuffer().append(new SimpleDateFormat("yyyyMMddHHmmss").format(date)).toString();
    }  
    
    /**
     * Fixes the order of component elements in the file. Reading does not depend on this order,
     * because the parser matches each element by its name attribute.
     */
    private void setComponents(XmlSerializer aSerializer) throws IOException {
        setContacts(aSerializer);
        setSms(aSerializer);
        setMms(aSerializer);
        setCalendar(aSerializer);
        setCallhistory(aSerializer);
        setBrowse(aSerializer);
        setSettings(aSerializer);
        setAlarms(aSerializer);
        setNotes(aSerializer);
        setFavorites(aSerializer);
        setGallery(aSerializer);
        setBlock(aSerializer);  
        setZTEBrowse(aSerializer); 
        setWifi(aSerializer);
        setZteNote(aSerializer);
    }
    
    private void setZteNote(XmlSerializer aSerializer) throws IOException {
        final String title = Component_ZteNote;
        setElement(aSerializer, title, mData.zteNoteNum);
    }
    private void setBlock(XmlSerializer aSerializer) throws IOException {
        final String title = Component_Block;
        setElement(aSerializer, title, mData.blockNum);
    }        
    private void setGallery(XmlSerializer aSerializer) throws IOException {
        final String title = Component_Gallery;
        setElement(aSerializer, title, mData.galleryNum);
    }    
    private void setFavorites(XmlSerializer aSerializer) throws IOException {
        final String title = Component_Favorites;
        setElement(aSerializer, title, mData.favoritesSize);
    } 
    
    private void setNotes(XmlSerializer aSerializer) throws IOException {
        final String title = Component_Notes;
        setElement(aSerializer, title, mData.notesNum);
    }       
    private void setAlarms(XmlSerializer aSerializer) throws IOException {
        final String title = Component_Alarms;
        setElement(aSerializer, title, mData.alarmsNum);
    } 
    private void setSettings(XmlSerializer aSerializer) throws IOException {
        final String title = Component_Settings;
        setElement(aSerializer, title, mData.settingsNum);
    }      
    private void setBrowse(XmlSerializer aSerializer) throws IOException {
        final String title = Component_Browse;
        setElement(aSerializer, title, mData.browseNum);
    }
    
    private void setZTEBrowse(XmlSerializer aSerializer) throws IOException {
        final String title = Component_Browse_ZTE;
        setElement(aSerializer, title, mData.zteBrowseNum);
    }
    
    private void setWifi(XmlSerializer aSerializer) throws IOException {
        final String title = Component_Wifi;
        setElement(aSerializer, title, mData.wifiNum);
    }
    
    private void setCallhistory(XmlSerializer aSerializer) throws IOException {
        final String title = Component_CallHistry;
        setElement(aSerializer, title, mData.callHistryNum);
    }       
    private void setCalendar(XmlSerializer aSerializer) throws IOException {
        final String title = Component_Calendar;
        setElement(aSerializer, title, mData.calendarNum);
    }   
    private void setMms(XmlSerializer aSerializer) throws IOException {
        final String title = Component_Mms;
        setElement(aSerializer, title, mData.mmsNum);
    }    
    
    private void setSms(XmlSerializer aSerializer) throws IOException {
        final String title = Component_Sms;
        setElement(aSerializer, title, mData.smsNum);
    }

    private void setContacts(XmlSerializer aSerializer) throws IOException {
        final String title = Component_Contacts;
        
        setElement(aSerializer, title, mData.contactsNum);
    } 
    
    /**
     * Writes nothing for counts of 0 or less. For smsNum 12 it emits a component with name and id
     * both "sms", then folder "sms" and count "12" through setXmlElement. The parser uses only
     * name and count.
     */
    private void setElement(XmlSerializer aSerializer, String aElement, int aCounter)
            throws IllegalArgumentException, IllegalStateException, IOException {
        if (aCounter > 0) {
            aSerializer.startTag(null, Component);
            aSerializer.attribute(null, "name", aElement);
            aSerializer.attribute(null, "id", aElement);
            setXmlElement(aSerializer, Component_Folder, aElement);
            setXmlElement(aSerializer, Component_Count, "" + aCounter);
            aSerializer.endTag(null, Component);
        }
    }  
	
    /**
     * Replaces any existing backup.xml in the folder. The writer is closed before the stream so
     * its buffered characters reach the file.
     */
    private boolean writeXml(String xmlPath, String xmlStr) {
        boolean result = false;
        File xmlFile = new File(xmlPath, XML_FILE_3G);
        FileOutputStream os = null;
        OutputStreamWriter writer = null;
        try {
            os = new FileOutputStream(xmlFile);
            writer = new OutputStreamWriter(os, "UTF-8");
            writer.write(xmlStr);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            // The finally block still runs after this return, so both streams are closed on
            // failure too.
            return false;
        } finally {
            try {
                if (null != writer) {
                    writer.close();
                }

                if (null != os) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    //// for 老数据兼容
    private boolean readInfoFromOkbConfig(String xmlPath) {
    	boolean result = false;
    	
    	String txtFileName = xmlPath + "/" + "okbConfig.txt";
    	
    	BufferedReader reader = FileHelper.getFileReader(txtFileName);
		if (null != reader) {
			try {
				String line = null;
				List<String> lstStrData = new LinkedList<String>();

				line = reader.readLine();
				while (line != null) {
					lstStrData.add(line);
					line = reader.readLine();
				}
				
				// Each prefix must match exactly, including the spaces around the equals sign, or
				// that count stays 0.
				mData.contactsNum = getItemCount(lstStrData, "ContactNum = ");
				mData.smsNum = getItemCount(lstStrData, "SmsNum = ");
				mData.mmsNum = getItemCount(lstStrData, "MmsNum = ");
				mData.calendarNum = getItemCount(lstStrData, "CalendarNum = ");
				mData.callHistryNum = getItemCount(lstStrData, "CallHistory = ");
				mData.browseNum = getItemCount(lstStrData, "Browser = ");
				mData.settingsNum = getItemCount(lstStrData, "Settings = ");
				mData.alarmsNum = getItemCount(lstStrData, "Alarms = ");
				mData.notesNum = getItemCount(lstStrData, "NotePad = ");
				mData.favoritesSize = getItemCount(lstStrData, "Favorite = ");
				
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    	
    	return result;
    }
    
    /**
     * Only the first line that starts with the prefix is used. Its remainder goes to
     * Integer.valueOf, which does not trim. "SmsNum = 42" gives 42, while "SmsNum = 42 " with a
     * trailing space throws and gives 0. If no line matches, the result is also 0.
     */
    private int getItemCount(List<String> lstStrData, String strTag)
	{
    	int count = 0;
    	
    	for(String str : lstStrData)
    	{
    		if(str.startsWith(strTag))
    		{
    			String tmp = str.substring(strTag.length());
    			try
    			{
    				count = Integer.valueOf(tmp);
    			}
    			catch(Exception e)
    			{
    				e.printStackTrace();
    				count = 0;
    			}
    			
    			// Stops after the first match, even when that match failed to parse, so a later
    			// valid line with the same prefix is ignored.
    			break;
    		}
    	}
    	
    	return count;
	}
    
    /**
     * Uses a fresh RootElement handler on each call. The listeners write straight into mData while
     * parsing, so a failure partway leaves some fields filled and returns false.
     */
    private boolean readXml(File file) {
        boolean result = false;

        InputStream is = null;

        try {
            is = new FileInputStream(file);

            SAXParserFactory spf = SAXParserFactory.newInstance();
            // android.sax matches elements by local name, which only a namespace-aware parser reports
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader reader = sp.getXMLReader();
            // 不解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The handler comes from android.sax, which calls the listeners from getRootElement
            // only for the element paths registered there.
            ContentHandler content = getRootElement().getContentHandler();
            reader.setContentHandler(content);
            reader.parse(new InputSource(is));
            
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }finally {
            if(null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }  
    
    /** 获取解析xml的根节点 */
    private RootElement getRootElement() {
        RootElement root = new RootElement(CMCC_Title);

        Element elementReMark = root.getChild(BACKUP_REMARK);
        elementReMark.setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
            	// Receives the element's text once its end tag is reached. An empty reMark element
            	// stores "", which getRemark then treats as having no remark.
            	mData.reMark = body;
            }
        });

        Element elementDeviceType = root.getChild(DEVICE_TYPE);
        elementDeviceType.setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
            	mData.deviceType = body;
            }
        });
        
        Element componentListE = root.getChild(CMCC_component_title);
        Element componentHead = componentListE.getChild(Component);
        // A component's start tag is seen before its count child ends, so the name recorded here
        // is the one in effect when the count listener fires.
        componentHead.setStartElementListener(new StartElementListener() {
        	
            @Override
            public void start(Attributes aAttributes) {
            	curReadComponentFolder = aAttributes.getValue("name");
            	
                Log.d(TAG, "type:" + curReadComponentFolder);
            }
        });
         
        // parseInt throws on non-numeric text. The exception leaves the parse, and readXml returns
        // false.
        Element componentCount = componentHead.getChild(Component_Count);
        componentCount.setEndTextElementListener(new EndTextElementListener() {
            public void end(String aBody) {
                // For name "sms" and count text "12", this sets smsNum to 12 through the category
                // lookup.
                setCurReadComponentNum(Integer.parseInt(aBody));
            }
        });

        return root;
    }
    
	/**
	 * Compares the recorded name with each category constant. Names that match none are ignored,
	 * so unknown components in the file do not affect any count.
	 */
	protected void setCurReadComponentNum(int count) {
		if (curReadComponentFolder.equals(Component_Contacts)) {
			mData.contactsNum = count;
		} else if (curReadComponentFolder.equals(Component_Sms)) {
			mData.smsNum = count;
		} else if (curReadComponentFolder.equals(Component_Mms)) {
			mData.mmsNum = count;
		} else if (curReadComponentFolder.equals(Component_Calendar)) {
			mData.calendarNum = count;
		} else if (curReadComponentFolder.equals(Component_CallHistry)) {
			mData.callHistryNum = count;
		} else if (curReadComponentFolder.equals(Component_Browse)) {
			mData.browseNum = count;
		} else if (curReadComponentFolder.equals(Component_Settings)) {
			mData.settingsNum = count;
		} else if (curReadComponentFolder.equals(Component_Alarms)) {
			mData.alarmsNum = count;
		} else if (curReadComponentFolder.equals(Component_Notes)) {
			mData.notesNum = count;
		} else if (curReadComponentFolder.equals(Component_Favorites)) {
			mData.favoritesSize = count;
		} else if (curReadComponentFolder.equals(Component_Gallery)) {
			mData.galleryNum = count;
		} else if (curReadComponentFolder.equals(Component_Block)) {
			mData.blockNum = count;
		} else if (curReadComponentFolder.equals(Component_Browse_ZTE)) {
			mData.zteBrowseNum = count;
		}  else if (curReadComponentFolder.equals(Component_Wifi)) {
			mData.wifiNum = count;
		}  else if (curReadComponentFolder.equals(Component_ZteNote)) {
			mData.zteNoteNum = count;
		} 
	}    
    
    /**
     * Builds a dash-joined list of category labels; at present only wifi adds one, resolved
     * through ResourceUtil. With wifiNum 2 the string is the dash plus the label, then the leading
     * dash is stripped. With wifiNum 0 the result is "".
     */
    private String getRemarkFromXmlInfo(Context context)
    {
    	String remark = "";
    	
    	// wifi
    	if(getWifiNum() > 0)
		{
    		remark += "-" + context.getString(ResourceUtil.getResID("R.string.backupwif_wifi_name"));
		}
    	
    	// Removes the separator placed before the first label, so the result never starts with a
    	// dash.
    	if(remark.startsWith("-"))
    	{
    		remark = remark.substring("-".length());
    	}
    	
    	return remark;
    }
    
    public int getContactsNum()
    {
    	return mData.contactsNum;
    }
    
    /**
     * Returns the mData value, not the superclass field. That is why the old-format path copies
     * the SMS count in through super.
     */
    @Override
    public int getSmsCount()
    {
    	return mData.smsNum;
    }
    
    /**
     * Same as getSmsCount: returns mData, so the superclass MMS count shows up only after it has
     * been copied in.
     */
    @Override
    public int getMmsCount()
    {
    	return mData.mmsNum;
    }
    
    /**
     * Adds the two stored counts. With 30 SMS and 4 MMS it returns 34.
     */
    public int getSmsMmsCount()
    {
    	return (mData.smsNum + mData.mmsNum);
    }
    
    public int getCalendarNum()
    {
    	return mData.calendarNum;
    }
    
    public int getCallHistryNum()
    {
    	return mData.callHistryNum;
    }
    
    public int getBrowseNum()
    {
    	return mData.browseNum;
    }
    
    public int getZTEBrowseNum() {
    	return mData.zteBrowseNum;
    }
    
    public int getWifiNum() {
    	return mData.wifiNum;
    }
    
    public int getZteNoteNum() {
    	return mData.zteNoteNum;
    }
    
    /**
     * Returns the settings count, although the method name says size.
     */
    public int getSettingsSize()
    {
    	return mData.settingsNum;
    }
    
    public int getAlarmsNum()
    {
    	return mData.alarmsNum;
    }
    
    public int getNotesNum()
    {
    	return mData.notesNum;
    }
    
    /**
     * Returns the value stored for FAVORITES, which is written under the component name "desktop".
     */
    public int getFavoritesSize()
    {
    	return mData.favoritesSize;
    }
    
    public int getGalleryNum()
    {
    	return mData.galleryNum;
    }
    
    public int getBlockNum()
    {
    	return mData.blockNum;
    }
    
    
    /**
     * Plain holder of public fields with no logic of its own. Its private constructor lets only
     * the enclosing class create it.
     */
    static class CmccData { 
        public int contactsNum = 0;             // 联系人数
        public int smsNum = 0;                  // 短信数
        public int mmsNum = 0;                  // 彩信数
        public int calendarNum = 0;             // 日历数
        public int callHistryNum = 0;           // 通话记录数
        public int browseNum = 0;               // 浏览器
        
        public int settingsNum = 0;             // 设置
        public int alarmsNum = 0;               // 闹钟
        public int notesNum = 0;                // 笔记
        public int favoritesSize = 0;            // 收藏夹
        
        public int galleryNum = 0;              // 图库
        public int blockNum = 0;                // 黑名单
        
        // zte data
        public int zteBrowseNum = 0;			// zteBrowser
        public int wifiNum = 0;					// wifi
        public int zteNoteNum = 0;				// zteNote
        
        // 备注
        public String reMark = "";                 // 备注
        // 设备型号
        public String deviceType = "";             // 设备型号 

        private CmccData() {
        }
    }

}
