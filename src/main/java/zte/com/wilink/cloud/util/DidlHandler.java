/*
 * SAX content handler that turns two XML listing formats into BrowseItem objects and appends them
 * to a list the caller supplies. The first format is DIDL-Lite, which holds item elements; the
 * second is FileInfoList, which holds Node elements. startElement records the current tag, clears
 * the text buffer and opens a new BrowseItem at each item or Node. characters copies the text of
 * known child tags into that item, and endElement adds the item to the list, calls finishParsing
 * and clears it. Attributes of res elements fill size, width and height, and attributes of
 * FileInfoList are written into static CloudUtil fields.
 */
package zte.com.wilink.cloud.util;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class DidlHandler extends DefaultHandler { 
	
	/**
	 * Output list owned by the caller; items are appended in document order, and the list is
	 * emptied when a FileInfoList element starts.
	 */
	private ArrayList items = null;
	/**
	 * Item being built; it is non-null only between the start and the end of an item or Node
	 * element.
	 */
	private BrowseItem currentItem = null;
	/**
	 * Local name of the innermost open element, set to empty after any end tag so that text
	 * between elements reaches no setter.
	 */
	private String currentTag;
	/**
	 * Text gathered for the current element; it is reset at each start tag.
	 */
	private StringBuilder text = new StringBuilder();
	
	public DidlHandler(ArrayList list)
	{
		this.items = list;
	}
	
	/**
	 * Element and attribute names of the DIDL-Lite listing, compared against local names.
	 */
	private final String TAG_DIDL = "DIDL-Lite";
	private final String TAG_PAGE_NUM = "pagenum";
	private final String TAG_TOTAL_PAGE = "totalpage";
	private final String TAG_TOTAL_ELEMENT = "totalelement";
	private final String TAG_ITEM = "item";
	private final String TAG_ID = "id";
	private final String TAG_CLASS = "class";
	private final String TAG_TITLE = "title";
	private final String TAG_THUMBNAIL = "thumbnail";
	private final String TAG_PATH = "path";
	private final String TAG_RES = "res";
	private final String TAG_SIZE = "size";
	private final String TAG_DURATION = "duration";
	private final String TAG_WIDTH = "width";
	private final String TAG_HEIGHT = "height";
	
	/**
	 * Element and attribute names of the FileInfoList listing; matching is case-sensitive, so Path
	 * and path are separate tags with separate branches.
	 */
	private final String TAG_FILE_INFO_LIST = "FileInfoList";
	private final String TAG_CUR_PATH = "CurPath";
	private final String TAG_USED_SIZE = "used_size";
	private final String TAG_FREE_SIZE = "free_size";
	private final String TAG_NODE  = "Node";
	private final String TAG_TYPE  = "type";
	private final String TAG_NAME = "Name";
	private final String TAG_FILE_SIZE = "FileSize";
	private final String TAG_MODIFY_TIME = "ModifyTime";
	private final String TAG_THUMBNAIL_NODE = "Thumbnail";
	private final String TAG_PATH_NODE = "Path";	
	
	
	private void findIdAttribute(Attributes attributes)
	{
		if(!shouldParse())
			return;
			
		for (int i = 0; i < attributes.getLength();i++) {
			if (attributes.getLocalName(i).equals(TAG_ID)) {
				break;
			}
		}
	}
	


	
	/**
	 * Always true: parsing is never filtered.
	 */
	private boolean shouldParse()
	{
		return true;
	}


	private void parseNodeType(Attributes attributes)
	{
		if(!shouldParse())
			return;
		
		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getLocalName(i).equals(TAG_TYPE)) {
				// The type attribute is parsed as a decimal integer; a value that is not one makes
				// Integer.valueOf throw NumberFormatException out of the parse.
				currentItem.setType(Integer.valueOf(attributes.getValue(i)).intValue());
				break;
			}
		}
	}
	private void parseResAttributes(Attributes attributes)
	{
		if(!shouldParse())
			return;
		
		// Size, width and height are stored as the raw attribute strings, not as numbers.
		for (int i = 0; i < attributes.getLength(); i++) {
			String localname = attributes.getLocalName(i);
			if (localname.equals(TAG_SIZE)) {
				currentItem.setSize(attributes.getValue(i));
			} else if (localname.equals(TAG_DURATION)) {			
			} else if (localname.equals(TAG_WIDTH)) {
				currentItem.setWidth(attributes.getValue(i));		
			}else if (localname.equals(TAG_HEIGHT)) {			
				currentItem.setHeight(attributes.getValue(i));	
			}
		}
	}
	
	private void parsePageAttributes(Attributes attributes)
	{
		if(!shouldParse())
			return;
		
		for (int i = 0; i < attributes.getLength(); i++) {
			String localname = attributes.getLocalName(i);
			if (localname.equals(TAG_PAGE_NUM)) {
				
			} else if (localname.equals(TAG_TOTAL_PAGE)) {			
			}	
		}
	}
	
	private void parseFileInfoListAttributes(Attributes attributes)
	{
		if(!shouldParse())
			return;
		
		for (int i = 0; i < attributes.getLength(); i++) {
			String localname = attributes.getLocalName(i);
			if (localname.equals(TAG_CUR_PATH)) {
				// Listing metadata goes into static fields of CloudUtil rather than into the list,
				// so each later parse overwrites it.
				CloudUtil.curFriendFilePath = attributes.getValue(i);
			} else if (localname.equals(TAG_USED_SIZE)) {
				CloudUtil.usedSize = attributes.getValue(i);
			} else if (localname.equals(TAG_FREE_SIZE)) {
				CloudUtil.freeSize = attributes.getValue(i);	
			}else if (localname.equals(TAG_PAGE_NUM)) {
			} else if (localname.equals(TAG_TOTAL_PAGE)) {	
			} 
		}
	}

	
	@Override
	public void characters(char[] ch, int start, int length) {
		if(!shouldParse())
			return;

		text.append(ch, start, length);
		// SAX may split one text node across several calls, so each call sets the field to all the
		// text so far. These tags are expected only inside an item or Node, where currentItem is
		// set.
		if(currentTag.equals(TAG_CLASS)){
		}
		else if(currentTag.equals(TAG_TITLE)){
			currentItem.setTitle(text.toString());
		}
		else if(currentTag.equals(TAG_THUMBNAIL)){
			currentItem.setThumbnail(text.toString());
		}
		else if(currentTag.equals(TAG_PATH)){
			currentItem.setPath(text.toString());
		}
		else if(currentTag.equals(TAG_NAME)){
			currentItem.setTitle(text.toString());
		}
		else if(currentTag.equals(TAG_FILE_SIZE)){
			// The exact text "0 KB" is not stored, so the item keeps whatever size it held before.
			String value = text.toString();
			if(!value.equals("0 KB"))
				currentItem.setSize(value);
		}
		else if(currentTag.equals(TAG_MODIFY_TIME)){
			currentItem.setModifyTime(text.toString());
		}
		else if(currentTag.equals(TAG_THUMBNAIL_NODE)){
			currentItem.setThumbnail(text.toString());
		}
		else if(currentTag.equals(TAG_PATH_NODE)){
			currentItem.setPath(text.toString());
		}
	}
	
		
	@Override
	public void endDocument() {
		Log.w("ContentHandler", "````````end````````");
	}
	
	@Override
	public void endElement(String uri, String localName, String name) {
		if(!shouldParse())
			return;

		Log.w("ContentHandler", localName + " endElement !");
		currentTag = "";
		if(		localName.equals(TAG_ITEM)
				|| localName.equals(TAG_NODE)
				) {
			// Closing an item or Node hands the item to the list; for example, <Node
			// type="1"><Name>a.txt</Name></Node> yields one BrowseItem with type 1 and title
			// a.txt.
			items.add(currentItem);
			currentItem.finishParsing();
			currentItem = null;
		}
	}
	
	@Override
	public void startDocument() {
		Log.w("ContentHandler", "````````begin````````");
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes atts) {

		if(!shouldParse())
			return;

		currentTag = localName;
		// Clearing the buffer here keeps one element's text from running into the next element's.
		text.setLength(0);
			
		if (localName.equals(TAG_DIDL)) {
			parsePageAttributes(atts);				
		} else if (localName.equals(TAG_ITEM)) {
			currentItem = new BrowseItem();
			findIdAttribute(atts);
		} else if (localName.equals(TAG_RES)) {
			parseResAttributes(atts);
		} else if (localName.equals(TAG_FILE_INFO_LIST)) {
			// A FileInfoList start discards items from any earlier parse, so the list holds only
			// this listing.
			items.clear();
			parseFileInfoListAttributes(atts);			
		} else if (localName.equals(TAG_NODE)) {
			currentItem = new BrowseItem();
            parseNodeType(atts);			
		}
	}

}
