/*
 * Holds one listing record as a flat Serializable bean whose fields are all Strings, including
 * coordinates, price, times and flags, so any numeric or boolean use means parsing in the caller.
 * Each field is reached through a getter/setter pair that reads or writes it directly, with no
 * validation, conversion or defaulting, so fields never set stay null. The no-argument constructor
 * leaves every field null and the other sets only title. Accessor names keep the field names'
 * underscores, and title also has a second, lowercase pair of accessors.
 */
package com.bradano.broker_cs.bean;

import java.io.Serializable;

/**
 * Every field is a String, which is itself serializable, so an instance can be written with
 * ObjectOutputStream without extra handling.
 */
public class Tuan implements Serializable {

	/**
	 * Because the id is fixed, adding or removing fields keeps old streams readable, with new
	 * fields left null and dropped ones ignored; changing a field's type still breaks them.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Coordinates are kept as text: Double.parseDouble("116.5") gives 116.5, while a null value
	 * throws NullPointerException and an empty one NumberFormatException.
	 */
	private String longitude;
	private String latitude;

	/**
	 * Identifier fields are strings too, so comparisons between records must use equals rather
	 * than ==.
	 */
	private String goods_id;
	private String cat_id;
	private String title;
	private String sec_title;
	private String promote_type;
	private String promote_title;
	/**
	 * Money and count fields carry no numeric type or unit; their format is whatever text was set.
	 */
	private String price;
	private String commission;
	private String shoufu;
	private String yuegong;
	private String construct_type;
	private String renovate;
	private String property_type;
	private String guihua;
	private String jianzhu;
	private String rongjilv;
	private String lvhualv;
	private String chewei;
	private String guihuahushu;
	/**
	 * Time fields are raw strings that nothing here parses, so comparing two of them as text
	 * orders them correctly only when both use the same fixed-width format.
	 */
	private String open_time;
	private String in_time;
	/**
	 * Flag fields such as is_tuan, is_open and is_promote are strings, so a check must compare
	 * against exact text rather than test a boolean.
	 */
	private String is_tuan;
	private String tuan_start;
	private String tuan_end;
	private String tuan_title;
	private String tuan_count;
	private String address;
	private String shoulou_tel;
	private String shoulou_address;
	private String content;
	private String keywords;
	private String goods_type;
	private String is_open;
	private String add_time;
	private String update_time;
	private String file_url;
	private String open_type;
	private String link;
	private String description;
	private String sort_order;
	/**
	 * Image fields come in several families with numeric suffixes; each is an independent string
	 * and nothing links an original to its thumbnails.
	 */
	private String original_img;
	private String thumb_img;
	private String smthumb_img;
	private String soft_content;
	private String pic_content;
	private String power;
	private String voltage;
	private String lumens;
	private String color;
	private String is_promote;
	private String original_img2;
	private String thumb_img2;
	private String smthumb_img2;
	private String p_original_img2;
	private String p_thumb_img2;
	private String p_smthumb_img2;
	private String p_original_img3;
	private String p_thumb_img3;
	private String p_smthumb_img3;
	private String developers;
	private String wuye;
	private String credits;

	

	/**
	 * Returns the stored reference unchanged, which is null if it was never set.
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * Stores the argument as given with no trimming or format check, so bad text only shows up
	 * when it is parsed.
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * Sets title alone; every other field, coordinates included, stays null until its setter is
	 * called.
	 */
	public Tuan(String title) {
		super();
		this.title = title;
	}

	/**
	 * A record built this way must be filled through the setters before any getter returns data.
	 */
	public Tuan() {
		super();
	}

	/**
	 * Under JavaBeans naming, getGoods_id and setGoods_id map to a property named goods_id,
	 * matching the field name.
	 */
	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Writes the same field as settitle, so the two setters are interchangeable and the last call
	 * wins.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getSec_title() {
		return sec_title;
	}

	public void setSec_title(String sec_title) {
		this.sec_title = sec_title;
	}

	public String getPromote_type() {
		return promote_type;
	}

	public void setPromote_type(String promote_type) {
		this.promote_type = promote_type;
	}

	public String getPromote_title() {
		return promote_title;
	}

	public void setPromote_title(String promote_title) {
		this.promote_title = promote_title;
	}

	/**
	 * Price is text: a stored "1200" must be converted before arithmetic, and string comparison
	 * would order "900" after "1200".
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getShoufu() {
		return shoufu;
	}

	public void setShoufu(String shoufu) {
		this.shoufu = shoufu;
	}

	public String getYuegong() {
		return yuegong;
	}

	public void setYuegong(String yuegong) {
		this.yuegong = yuegong;
	}

	public String getConstruct_type() {
		return construct_type;
	}

	public void setConstruct_type(String construct_type) {
		this.construct_type = construct_type;
	}

	public String getRenovate() {
		return renovate;
	}

	public void setRenovate(String renovate) {
		this.renovate = renovate;
	}

	public String getProperty_type() {
		return property_type;
	}

	public void setProperty_type(String property_type) {
		this.property_type = property_type;
	}

	public String getGuihua() {
		return guihua;
	}

	public void setGuihua(String guihua) {
		this.guihua = guihua;
	}

	public String getJianzhu() {
		return jianzhu;
	}

	public void setJianzhu(String jianzhu) {
		this.jianzhu = jianzhu;
	}

	public String getRongjilv() {
		return rongjilv;
	}

	public void setRongjilv(String rongjilv) {
		this.rongjilv = rongjilv;
	}

	public String getLvhualv() {
		return lvhualv;
	}

	public void setLvhualv(String lvhualv) {
		this.lvhualv = lvhualv;
	}

	public String getChewei() {
		return chewei;
	}

	public void setChewei(String chewei) {
		this.chewei = chewei;
	}

	public String getGuihuahushu() {
		return guihuahushu;
	}

	public void setGuihuahushu(String guihuahushu) {
		this.guihuahushu = guihuahushu;
	}

	public String getOpen_time() {
		return open_time;
	}

	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}

	public String getIn_time() {
		return in_time;
	}

	public void setIn_time(String in_time) {
		this.in_time = in_time;
	}

	public String getIs_tuan() {
		return is_tuan;
	}

	public void setIs_tuan(String is_tuan) {
		this.is_tuan = is_tuan;
	}

	public String getTuan_start() {
		return tuan_start;
	}

	public void setTuan_start(String tuan_start) {
		this.tuan_start = tuan_start;
	}

	public String getTuan_end() {
		return tuan_end;
	}

	public void setTuan_end(String tuan_end) {
		this.tuan_end = tuan_end;
	}

	public String getTuan_title() {
		return tuan_title;
	}

	public void setTuan_title(String tuan_title) {
		this.tuan_title = tuan_title;
	}

	/**
	 * Integer.parseInt("0") gives 0, but null or an empty count throws, so guard before
	 * converting.
	 */
	public String getTuan_count() {
		return tuan_count;
	}

	public void setTuan_count(String tuan_count) {
		this.tuan_count = tuan_count;
	}

	/**
	 * Address and contact fields are free text stored exactly as set.
	 */
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShoulou_tel() {
		return shoulou_tel;
	}

	public void setShoulou_tel(String shoulou_tel) {
		this.shoulou_tel = shoulou_tel;
	}

	public String getShoulou_address() {
		return shoulou_address;
	}

	public void setShoulou_address(String shoulou_address) {
		this.shoulou_address = shoulou_address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public String getIs_open() {
		return is_open;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	/**
	 * file_url and link are stored as given; nothing here checks that they are well-formed.
	 */
	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getOpen_type() {
		return open_type;
	}

	public void setOpen_type(String open_type) {
		this.open_type = open_type;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSort_order() {
		return sort_order;
	}

	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}

	/**
	 * Each image getter returns only its own field; there is no fallback from a missing thumbnail
	 * to the original.
	 */
	public String getOriginal_img() {
		return original_img;
	}

	public void setOriginal_img(String original_img) {
		this.original_img = original_img;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getSmthumb_img() {
		return smthumb_img;
	}

	public void setSmthumb_img(String smthumb_img) {
		this.smthumb_img = smthumb_img;
	}

	public String getSoft_content() {
		return soft_content;
	}

	public void setSoft_content(String soft_content) {
		this.soft_content = soft_content;
	}

	public String getPic_content() {
		return pic_content;
	}

	public void setPic_content(String pic_content) {
		this.pic_content = pic_content;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getVoltage() {
		return voltage;
	}

	public void setVoltage(String voltage) {
		this.voltage = voltage;
	}

	public String getLumens() {
		return lumens;
	}

	public void setLumens(String lumens) {
		this.lumens = lumens;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getIs_promote() {
		return is_promote;
	}

	public void setIs_promote(String is_promote) {
		this.is_promote = is_promote;
	}

	public String getOriginal_img2() {
		return original_img2;
	}

	public void setOriginal_img2(String original_img2) {
		this.original_img2 = original_img2;
	}

	public String getThumb_img2() {
		return thumb_img2;
	}

	public void setThumb_img2(String thumb_img2) {
		this.thumb_img2 = thumb_img2;
	}

	public String getSmthumb_img2() {
		return smthumb_img2;
	}

	public void setSmthumb_img2(String smthumb_img2) {
		this.smthumb_img2 = smthumb_img2;
	}

	/**
	 * The p_ families numbered 2 and 3 are separate fields from the unprefixed ones, and setting
	 * one never affects another.
	 */
	public String getP_original_img2() {
		return p_original_img2;
	}

	public void setP_original_img2(String p_original_img2) {
		this.p_original_img2 = p_original_img2;
	}

	public String getP_thumb_img2() {
		return p_thumb_img2;
	}

	public void setP_thumb_img2(String p_thumb_img2) {
		this.p_thumb_img2 = p_thumb_img2;
	}

	public String getP_smthumb_img2() {
		return p_smthumb_img2;
	}

	public void setP_smthumb_img2(String p_smthumb_img2) {
		this.p_smthumb_img2 = p_smthumb_img2;
	}

	public String getP_original_img3() {
		return p_original_img3;
	}

	public void setP_original_img3(String p_original_img3) {
		this.p_original_img3 = p_original_img3;
	}

	public String getP_thumb_img3() {
		return p_thumb_img3;
	}

	public void setP_thumb_img3(String p_thumb_img3) {
		this.p_thumb_img3 = p_thumb_img3;
	}

	public String getP_smthumb_img3() {
		return p_smthumb_img3;
	}

	public void setP_smthumb_img3(String p_smthumb_img3) {
		this.p_smthumb_img3 = p_smthumb_img3;
	}

	public String getDevelopers() {
		return developers;
	}

	public void setDevelopers(String developers) {
		this.developers = developers;
	}

	public String getWuye() {
		return wuye;
	}

	public void setWuye(String wuye) {
		this.wuye = wuye;
	}

	/**
	 * Like the others, credits is a String even when it holds a number, so callers parse it.
	 */
	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	/**
	 * Reads the same field as getTitle, so either name returns whatever the last setter or
	 * constructor stored.
	 */
	public String gettitle() {
		return title;
	}

	/**
	 * Since this and setTitle write one field, a value set through either is seen by both getters.
	 */
	public void settitle(String title) {
		this.title = title;
	}

}
