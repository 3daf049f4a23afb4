/*
 * Holds one configuration entry as BT_app builds it: the id, nickname and type copied out of the
 * entry's JSON object, which is kept whole for the other properties.
 */
package com.garmevan;

import org.json.JSONObject;

/**
 * One screen or row of the app's configuration: its id, nickname, type and JSON properties.
 */
public class BT_item {

	/**
	 * Each string starts as "", so BT_app's equalsIgnoreCase lookups and BT_activity_host's
	 * logging work on an item whose setters were never called.
	 */
	private String itemId = "";
	private String itemNickname = "";
	private String itemType = "";
	private JSONObject jsonObject = new JSONObject();
	private int itemIndex = 0;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemNickname() {
		return itemNickname;
	}

	public void setItemNickname(String itemNickname) {
		this.itemNickname = itemNickname;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public int getItemIndex() {
		return itemIndex;
	}
}
