// Part of the replacement of the app's backend (stubs/server): the state. It is kept in memory and
// seeded at start from the one data file stubs/server/seed.json (app settings, cities, districts,
// communities, home-service categories, shops, products, product classes, activity kinds, the activity
// a banner opens and the colours of the seeded images). Users, sessions, captchas, mails, new
// communities, topics, votes, activities with their photos, carts, claimed coupons and uploaded files
// are added by the calls.
// Images are stored as bytes and served by BackendServer at /files/<name>.
package com.zenrelix.server;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Store {

	// ---- seeded catalogue (field names are the keys of seed.json) ----

	public static class App {
		public String version, minVersion, versionContent, versionUrl, modelId, shareUrl, ad;
	}

	public static class City {
		public String id, name;
	}

	public static class District {
		public String id, cityId, name;
	}

	public static class Community {
		public String id, districtId, name, address, image, property, propertyLogo, publicAccountId;
		public double lat, lon;
		/** the overview the news screen shows (bank, bus, school, ...), by the keys of its parser */
		public Map<String, String> info = new LinkedHashMap<String, String>();
		/** the property company's phone, given when a property's staff creates the community */
		public String propertyNumber = "";
	}

	public static class Category {
		public String id, name, image;
		public List<SubCategory> second = new ArrayList<SubCategory>();
	}

	public static class SubCategory {
		public String id, name;
	}

	public static class Shop {
		public String id, secondId, title, company, content, services, scope, contact, address, telphone, business;
		public double lat, lon;
		/** the shop's picture and how to get there (the shop's detail page) */
		public String image = "", transport = "";
		/** the phone of the merchant's account (made at start), which receives the residents' messages */
		public String keeper = "";
		public boolean certified;
	}

	/**
	 * an item of the shop: kind 1 goods, 3 group-buy, 4 coupon (couponType 10 free, 20 voucher, 30
	 * cash), 5 set meal; stock -1 is not counted; sold counts sales and claims; isSelf "1" is sold
	 * through the app, else a third party's group-buy; items are the goods a coupon applies to or a
	 * set meal holds; times are "yyyy-MM-dd HH:mm:ss"; modelId is the module (life service) that sells
	 * it, the shop's own ("1", app.modelId) unless named
	 */
	public static class Product {
		public String id, shopId, kind, name, marketPrice, mallPrice, image, modelId = "1";
		public String typeId = "", couponType = "", remark = "", constraints = "", description = "";
		public String startTime = "", endTime = "", isSelf = "1";
		public int stock = -1, sold;
		public List<String> items = new ArrayList<String>();
	}

	/** a class of the shop's items of one kind (the lists' class filter) */
	public static class ProductType {
		public String id, kind, name;
	}

	/** a kind of community activity (seed.json "activityTypes") */
	public static class ActivityType {
		public String id, name;
	}

	/** a tag a circle topic may carry (求助, 出租, ...) */
	public static class TopicTag {
		public String id, name;
	}

	/** a banner over the circle feed: relationType 1 news, 2 activity, 3 the update screen */
	public static class Guide {
		public String image, relationType, relationId;
	}

	/** an entry of a community's convenience directory; entries of one connectTypeId form a category */
	public static class Connect {
		public String connectId, commId, connectName, connectPhone, connectTypeId, connectTypeName, isCertivity;
	}

	/** a news item of a community; desImage and imgDetail name seeded images */
	public static class News {
		public String newsId, comId, newsKind, newsKindName, newsType, title, description, createTime, souceFrom,
				desImage, imgDetail;
	}

	/** a life-service module: typeState 1 being negotiated, 2 open (its typeId is the shop's modelId), 3 hidden */
	public static class LifeModule {
		public String typeId, typeName, typeImage, typeState;
		public List<String> communities = new ArrayList<String>();
	}

	static class Seed {
		App app;
		Map<String, String> images = new LinkedHashMap<String, String>();
		List<City> cities = new ArrayList<City>();
		List<District> districts = new ArrayList<District>();
		List<Community> communities = new ArrayList<Community>();
		List<Category> serviceCategories = new ArrayList<Category>();
		List<Shop> shops = new ArrayList<Shop>();
		List<Product> products = new ArrayList<Product>();
		List<ActivityType> activityTypes = new ArrayList<ActivityType>();
		List<TopicTag> topicTags = new ArrayList<TopicTag>();
		List<Guide> circleGuides = new ArrayList<Guide>();
		List<Event> activities = new ArrayList<Event>();
		List<Connect> directory = new ArrayList<Connect>();
		List<News> news = new ArrayList<News>();
		List<LifeModule> lifeModules = new ArrayList<LifeModule>();
		List<ProductType> productTypes = new ArrayList<ProductType>();
	}

	// ---- state made by the calls ----

	public static class User {
		public String uid, userName, password, nickName, cid;
		public String passPort = "";
		public String headUrl = "", signature = "", sex = "", address = "", birthday = "", email = "";
		/** the contact phone of the profile (the account's own is userName) */
		public String phone = "";
		/** "1" resident, "2" property admin */
		public String userType = "1";
		/** "1" under review, "2" certified, "3" not certified */
		public String approveState = "3";
		/** the newest topic id of the community the user has seen in the feed */
		public int feedSeen;
	}

	public static class Topic {
		public int id;
		public String uid, comId, tagId, kind, content, time;
		public List<String> images = new ArrayList<String>();
		public Set<String> praisers = new LinkedHashSet<String>();
		/** the day (yyyy-MM-dd) of each liker's like */
		public Map<String, String> praiseDays = new HashMap<String, String>();
		public List<Comment> comments = new ArrayList<Comment>();
		/** a topic shared from an item: the item's type (10 set meal, 20 coupon, 30 group-buy, 40 goods, 60 activity, 70 news, 90 list) and id */
		public String linkType = "", linkId = "";
	}

	public static class Comment {
		public String id, uid, content, time;
		public Set<String> praisers = new LinkedHashSet<String>();
	}

	/** a user's favourite: ftype 10 goods, 20 news, 40 shop, 50 group-buy, 60 coupon, 70 set meal, 90 topic */
	public static class Favourite {
		public String fid, uid, ftype, pId, time;
	}

	/**
	 * a message of a conversation with a community's property public account (classId): sent by a resident
	 * (uid) or, fromAccount, by the account's staff to that resident; replyTo names the property item
	 * (work assignment, report, notice) a reply belongs to, "" for the plain conversation
	 */
	public static class PublicChat {
		public String id, classId, uid, content, time, replyTo = "";
		public boolean fromAccount;
		public List<String> images = new ArrayList<String>();
	}

	/**
	 * an item of a property account's staff: a work assignment (type "2", to a person in charge), a work
	 * report ("3") or an internal notice ("4"), written by uid, naming related staff; replies are PublicChats
	 */
	public static class PropertyItem {
		public String id, classId, type, uid, content, address, endDate, time, chargeUid = "";
		public List<String> relationUids = new ArrayList<String>();
		public List<String> images = new ArrayList<String>();
	}

	/** a mail the server "sent" (it stands in for the mail service: kept here and printed) */
	public static class Mail {
		public String to, subject, text, time;
	}

	/** a rating or comment on an item of a type (10 product, 30 activity photo, 60 contact, 70 vote) */
	public static class Rating {
		public String id, type, relationId, uid, content, time;
		public int star, speed, price, service;
	}

	/**
	 * a vote of a community: its hours run from startDate startHour:00 to endDate endHour:59; ballots
	 * holds each voter's option (uid → selectId), one per user
	 */
	public static class Vote {
		public String id, uid, cid, title, content, poster, time;
		public String startDate, startHour, endDate, endHour;
		public List<VoteOption> options = new ArrayList<VoteOption>();
		public Map<String, String> ballots = new LinkedHashMap<String, String>();
	}

	public static class VoteOption {
		public String id, name;
	}

	/**
	 * a community activity, published by a resident and shown once approved (the property's review);
	 * members (by uid) joined it, likers keep it among their favourite activities; spend "" is free
	 */
	public static class Event {
		public String id, uid, cid, typeId, title, address, content, spend, poster, time;
		public String startDate, startHour, endDate, endHour;
		public boolean approved;
		public Map<String, Member> members = new LinkedHashMap<String, Member>();
		public Set<String> likers = new LinkedHashSet<String>();
	}

	public static class Member {
		public String uid, phone, time;
	}

	/** a photo a member put on an activity's photo wall */
	public static class Photo {
		public String id, eventId, uid, content, image, time;
	}

	/** a resident's request to rent out (type forhire) or sell (forsell) a flat; state NEW or CANCELED */
	public static class HouseOffer {
		public String id, uid, cid, type, contactName, phone, communityNum, building, unit, room, price;
		public String state = "NEW", createDate, lastUpdate, cancelReason = "";
		/** the uploaded photos by part (HouseFile, IdentityFile, PropertyFile): stored file names */
		public Map<String, List<String>> photos = new LinkedHashMap<String, List<String>>();
		/** what happened to the request, newest first */
		public List<HouseNote> notes = new ArrayList<HouseNote>();
	}

	public static class HouseNote {
		public String id, type, time, info;
	}

	/** a shopping list with its items and the time it reminds its owner of */
	public static class PurchaseList {
		public String id, uid, cid, name, notifyDate, createTime;
		public List<PurchaseItem> items = new ArrayList<PurchaseItem>();
	}

	/** an item of a shopping list; state "1" bought, "0" not yet; image: a stored file name or "" */
	public static class PurchaseItem {
		public String id, code, name, num, price, state = "0", image = "";
	}

	/** a scanned code a user looked at: type 10–60 an item (hId) of the app, 70 a web address, 80 text */
	public static class Scan {
		public String id, uid, type, hId, hName, remark, commId, time;
	}

	/** the text a resident sent by SMS to the phone numbers, to invite them into the community */
	public static class Invitation {
		public String id, uid, cid, content, time;
		public List<String> phones = new ArrayList<String>();
	}

	/**
	 * a housekeeping request (K1): type counted from 1 in the app's list of kinds, the detail, the photos
	 * (file names); grade ("" for none), comment and commentTime once the resident rated the service
	 */
	public static class HouseRequest {
		public String id, uid, comId, type, detail, time, grade, comment, commentTime;
		public List<String> images = new ArrayList<String>();
	}

	/** a number a user keeps in "my contacts" */
	public static class MyContact {
		public String id, uid, name, number, remark;
	}

	/** a resident's request to be certified (PC7); the image is a stored file name or null */
	public static class Certificate {
		public String uid, realName, identityNum, phone, areaCode, building, unit, room, image, time;
	}

	/**
	 * a private message (mType "30") or a friend request with its verification text (mType "20") from one
	 * user to another; read: the receiver opened the conversation since; answered: the request was agreed
	 * or refused; hiddenFor: the users who do not see it (deleted on their side, or a refused receiver)
	 */
	public static class Message {
		public String id, from, to, mType, content, time;
		public boolean read, answered;
		public Set<String> hiddenFor = new HashSet<String>();
	}

	/** a line of a user's shopping cart */
	public static class CartLine {
		public String uid, productId, time;
		public int number;
	}

	/** a coupon a user claimed */
	public static class HeldCoupon {
		public String id, uid, productId, time;
		/** the consumption code the shop checks (made when the coupons are first listed, PC1) and when the shop took it ("" unused; no call of the app sets it) */
		public String code = "", usedTime = "";
	}

	/** a delivery address a user keeps (by user name, as the app names the user) */
	public static class Consignee {
		public String id, userName, name, address, phone, fixedPhone, postCode;
	}

	/** an order made at once (code), one sub-order (code "order-n") per item */
	public static class Order {
		public String code, uid, time;
		public List<SubOrder> subs = new ArrayList<SubOrder>();
	}

	/** a line of an order: the item, how many, its price then; the consignee it goes to ("" none yet) */
	public static class SubOrder {
		public String code, productId, price, consigneeId = "";
		public int number;
		public boolean paid, reviewed;
	}

	public final App app;
	public final List<City> cities;
	public final List<District> districts;
	public final List<Community> communities;
	public final List<Category> categories;
	public final List<Shop> shops;
	public final List<Product> products;
	public final List<ActivityType> activityTypes;
	public final List<TopicTag> topicTags;
	public final List<Guide> circleGuides;
	public final List<Connect> directory;
	public final List<News> news;
	public final List<LifeModule> lifeModules;
	public final List<ProductType> productTypes;

	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final Map<String, String> captchas = new HashMap<String, String>();
	/** the phones whose SMS code was confirmed, until they set a new password */
	public final Set<String> verifiedPhones = new LinkedHashSet<String>();
	/** newest last */
	public final List<Mail> mails = new ArrayList<Mail>();
	/** newest last */
	public final List<Topic> topics = new ArrayList<Topic>();
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** newest last */
	public final List<Favourite> favourites = new ArrayList<Favourite>();
	/** newest last */
	public final List<PublicChat> publicChats = new ArrayList<PublicChat>();
	/** newest last */
	public final List<Rating> ratings = new ArrayList<Rating>();
	/** how often an item was shared to the topics, by "type|id" */
	public final Map<String, Integer> shares = new HashMap<String, Integer>();
	/** newest last */
	public final List<Vote> votes = new ArrayList<Vote>();
	/** newest last */
	public final List<Event> events = new ArrayList<Event>();
	/** newest last */
	public final List<Photo> photos = new ArrayList<Photo>();
	/** newest last */
	public final List<HouseRequest> houseRequests = new ArrayList<HouseRequest>();
	/** newest last */
	public final List<MyContact> myContacts = new ArrayList<MyContact>();
	/** newest last */
	public final List<HouseOffer> houseOffers = new ArrayList<HouseOffer>();
	/** newest last */
	public final List<PurchaseList> purchaseLists = new ArrayList<PurchaseList>();
	/** newest last */
	public final List<Scan> scans = new ArrayList<Scan>();
	/** newest last */
	public final List<Invitation> invitations = new ArrayList<Invitation>();
	/** the certification request of each user, by uid */
	public final Map<String, Certificate> certificates = new LinkedHashMap<String, Certificate>();
	/** newest last */
	public final List<Message> messages = new ArrayList<Message>();
	/** each user's friends (kept on both sides) and each user's blacklist, by uid */
	public final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
	public final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();
	/** the users' carts, oldest line first */
	public final List<CartLine> cart = new ArrayList<CartLine>();
	/** the coupons the users claimed, oldest first */
	public final List<HeldCoupon> heldCoupons = new ArrayList<HeldCoupon>();
	/** newest last */
	public final List<PropertyItem> propertyItems = new ArrayList<PropertyItem>();
	/** oldest first */
	public final List<Consignee> consignees = new ArrayList<Consignee>();
	/** oldest first */
	public final List<Order> orders = new ArrayList<Order>();

	private final Random random = new Random();
	private int nextUid = 1;
	private int nextTopicId = 1;
	private int nextFile = 1;
	private int nextId = 1;
	private String origin = "";

	public Store(Path seedFile) throws IOException {
		Seed seed;
		Reader in = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8);
		try {
			seed = new Gson().fromJson(in, Seed.class);
		} finally {
			in.close();
		}
		app = seed.app;
		cities = seed.cities;
		districts = seed.districts;
		communities = seed.communities;
		categories = seed.serviceCategories;
		shops = seed.shops;
		products = seed.products;
		activityTypes = seed.activityTypes;
		topicTags = seed.topicTags;
		circleGuides = seed.circleGuides;
		directory = seed.directory;
		news = seed.news;
		lifeModules = seed.lifeModules;
		productTypes = seed.productTypes;
		for (Map.Entry<String, String> image : seed.images.entrySet()) {
			files.put(image.getKey(), png(Integer.parseInt(image.getValue().replace("#", ""), 16)));
		}
		for (Event e : seed.activities) {
			events.add(e);
			nextId = Math.max(nextId, Integer.parseInt(e.id) + 1); // the ids the calls give come after the seeded ones
		}
		for (Shop shop : shops) {
			if (shop.keeper.length() > 0) {
				addUser(shop.keeper, UUID.randomUUID().toString(), shop.contact, "");
			}
		}
	}

	void setOrigin(String origin) {
		this.origin = origin;
	}

	public String origin() {
		return origin;
	}

	/** the absolute URL of a stored file; "" for no file */
	public String fileUrl(String name) {
		return name == null || name.length() == 0 ? "" : origin + "/files/" + name;
	}

	// ---- look-ups ----

	public City city(String id) {
		for (City c : cities) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	public District district(String id) {
		for (District d : districts) {
			if (d.id.equals(id)) {
				return d;
			}
		}
		return null;
	}

	public Community community(String id) {
		for (Community c : communities) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	public User user(String uid) {
		return uid == null ? null : users.get(uid);
	}

	/** one page of a list: page counts from 1 (below 1 is the first), size at least 1 */
	public static <T> List<T> page(List<T> list, int page, int size) {
		size = Math.max(1, size);
		int from = Math.max(0, page - 1) * size;
		return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
	}

	/** a user's nickname, "" for no such user */
	public String nick(String uid) {
		User u = user(uid);
		return u == null ? "" : u.nickName;
	}

	/** a user's head image, "" for no such user */
	public String head(String uid) {
		User u = user(uid);
		return u == null ? "" : u.headUrl;
	}

	/** the user of a call: the session's, else the one with the uid the call names */
	public User caller(Router.Call c, String uid) {
		return c.user != null ? c.user : user(uid);
	}

	/** the user of a call: the session's, else the one with the user name the call names */
	public User callerByName(Router.Call c, String userName) {
		return c.user != null ? c.user : userByName(userName);
	}

	public User userByName(String userName) {
		for (User u : users.values()) {
			if (u.userName.equals(userName)) {
				return u;
			}
		}
		return null;
	}

	public Category categoryOf(String secondId) {
		for (Category c : categories) {
			for (SubCategory s : c.second) {
				if (s.id.equals(secondId)) {
					return c;
				}
			}
		}
		return null;
	}

	public SubCategory subCategory(String secondId) {
		Category c = categoryOf(secondId);
		if (c != null) {
			for (SubCategory s : c.second) {
				if (s.id.equals(secondId)) {
					return s;
				}
			}
		}
		return null;
	}

	public Shop shop(String id) {
		for (Shop s : shops) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	/** the uid of the shop's merchant account, "" for a shop without one */
	public String keeperOf(Shop shop) {
		User u = shop.keeper.length() == 0 ? null : userByName(shop.keeper);
		return u == null ? "" : u.uid;
	}

	public Product product(String id) {
		for (Product p : products) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	/** the lines of one user's cart, oldest first */
	public List<CartLine> cartOf(String uid) {
		List<CartLine> lines = new ArrayList<CartLine>();
		for (CartLine l : cart) {
			if (l.uid.equals(uid)) {
				lines.add(l);
			}
		}
		return lines;
	}

	/** the coupons one user claimed, oldest first */
	public List<HeldCoupon> couponsOf(String uid) {
		List<HeldCoupon> held = new ArrayList<HeldCoupon>();
		for (HeldCoupon h : heldCoupons) {
			if (h.uid.equals(uid)) {
				held.add(h);
			}
		}
		return held;
	}

	public Favourite favourite(String uid, String ftype, String pId) {
		for (Favourite f : favourites) {
			if (f.uid.equals(uid) && f.ftype.equals(ftype) && f.pId.equals(pId)) {
				return f;
			}
		}
		return null;
	}

	/** how many users keep the item among the favourites of that type */
	public int favouriteCount(String ftype, String pId) {
		int n = 0;
		for (Favourite f : favourites) {
			n += f.ftype.equals(ftype) && f.pId.equals(pId) ? 1 : 0;
		}
		return n;
	}

	/** "1" when the user keeps the item among the favourites of that type, else "0" */
	public String favorState(String uid, String ftype, String pId) {
		return favourite(uid, ftype, pId) == null ? "0" : "1";
	}

	/** the ratings of one item, newest first */
	public List<Rating> ratingsOf(String type, String relationId) {
		List<Rating> list = new ArrayList<Rating>();
		for (int i = ratings.size() - 1; i >= 0; i--) {
			Rating r = ratings.get(i);
			if (r.type.equals(type) && r.relationId.equals(relationId)) {
				list.add(r);
			}
		}
		return list;
	}

	public int shareCount(String type, String id) {
		Integer n = shares.get(type + "|" + id);
		return n == null ? 0 : n;
	}

	public Consignee consignee(String id) {
		for (Consignee k : consignees) {
			if (k.id.equals(id)) {
				return k;
			}
		}
		return null;
	}

	/** the order of this code, or the order that holds the sub-order of this code */
	public Order order(String code) {
		for (Order o : orders) {
			if (o.code.equals(code) || subOrder(o, code) != null) {
				return o;
			}
		}
		return null;
	}

	public SubOrder subOrder(String code) {
		Order o = order(code);
		return o == null ? null : subOrder(o, code);
	}

	private static SubOrder subOrder(Order o, String code) {
		for (SubOrder s : o.subs) {
			if (s.code.equals(code)) {
				return s;
			}
		}
		return null;
	}

	// ---- changes ----

	/** a new id for the things the calls make (favourites, ratings, ...) */
	public String newId() {
		return String.valueOf(nextId++);
	}

	public User addUser(String userName, String password, String nickName, String cid) {
		User u = new User();
		u.uid = String.valueOf(nextUid++);
		u.userName = userName;
		u.password = password;
		u.nickName = nickName;
		u.cid = cid;
		users.put(u.uid, u);
		return u;
	}

	/** a new token for each login; the one before stops being valid */
	public String newPassPort(User u) {
		u.passPort = UUID.randomUUID().toString().replace("-", "");
		return u.passPort;
	}

	public String newCaptcha(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		captchas.put(phone, code);
		return code;
	}

	public Topic addTopic(String uid, String comId, String tagId, String kind, String content) {
		Topic t = new Topic();
		t.id = nextTopicId++;
		t.uid = uid;
		t.comId = comId;
		t.tagId = tagId;
		t.kind = kind;
		t.content = content;
		t.time = now();
		topics.add(t);
		return t;
	}

	/**
	 * billing's word that the order (or the one sub-order) of this code is paid. No call of the app
	 * reaches it: only a test calls it, standing in for the pay service.
	 */
	public void markPaid(String code) {
		Order o = order(code);
		for (SubOrder s : o.subs) {
			s.paid |= o.code.equals(code) || s.code.equals(code);
		}
	}

	/** keeps an uploaded image and returns its file name */
	public String saveImage(byte[] data) {
		String ext = data.length > 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8 ? ".jpg" : ".png";
		String name = "up" + (nextFile++) + ext;
		files.put(name, data);
		return name;
	}

	/** keeps a base64 image sent in a JSON body (a data: prefix is allowed); null when it isn't base64 */
	public String saveBase64(String text) {
		String b64 = text.substring(text.indexOf(',') + 1).replaceAll("\\s", "");
		try {
			byte[] data = Base64.getDecoder().decode(b64);
			return data.length == 0 ? null : saveImage(data);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	// ---- helpers ----

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** great-circle distance in km */
	public static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** an 8x8 PNG of one colour (0xRRGGBB) */
	static byte[] png(int rgb) {
		int size = 8;
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int y = 0, p = 0; y < size; y++) {
			raw[p++] = 0; // filter: none
			for (int x = 0; x < size; x++) {
				raw[p++] = (byte) (rgb >> 16);
				raw[p++] = (byte) (rgb >> 8);
				raw[p++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (!deflater.finished()) {
			zipped.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		byte[] header = { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 }; // 8 bit RGB
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(out, "IHDR", header);
		chunk(out, "IDAT", zipped.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
