package gameserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.ToIntFunction;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A plain stand-in for the game's server, for running and testing the client here. It is not a
 * copy of the real server: it answers the SOAP 1.1 calls that GoToServer makes on
 * POST /TennisMasters.Listener.asmx, keeps the records those calls write (players, gears,
 * activities, matches, invitations, exhibition entries) and answers every request from them.
 * State lives in memory only and is gone when the process ends. The exhibition catalogue is a
 * small fixed one made when the server starts (tests can add their own with addExhibition).
 *
 * Start it with start(host, port) (port 0 = a free port) or from main, which reads the system
 * properties "host" (default 127.0.0.1) and "port" (default 8080).
 */
public class GameServer {

	public static final String NAMESPACE = "http://game-service.example/";
	public static final String PATH = "/TennisMasters.Listener.asmx";
	// result codes as in the client's AppConsts: 7 = lost in the final, anything above = champion
	static final int EXHIBITION_RESULT_FINAL = 7;
	static final int INVITE_RESULT_ACC = 1;
	static final long DAY = 24L * 60 * 60 * 1000;
	// an 8x8 green PNG, sent as every exhibition's picture
	static final String IMAGE = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPQ6LHBihiGlgQAbSE8AY8fv/QAAAAASUVORK5CYII=";
	static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	/** A player as stored; the field names are the client's UserData JSON names, so requests map onto it. */
	static class Player {
		int UserId, Age, Income, Cash, Energy, TotalEnergy, Stamina, TotalStamina, Agility, Strength;
		int Partners, Seeds, Level, SubLevel, GearValue, PowerServes, PowerShots, PowerRuns;
		int GearId, gearIsGift, ActivityId, OpponentId, MatchType, MatchResult;
		String UserName, ShortCode, Sex, Password, email;
	}

	static class Match {
		int player, opponent, type, result;
		long date;
	}

	static class Invite {
		int id, player, invitee, result;
		long date;
	}

	static class Entry {
		int player, exhibition, result, energy, stamina, exp, cash;
		Long notify;
		boolean notified;
	}

	private final Gson gson = new Gson();
	private final Gson out = new GsonBuilder().disableHtmlEscaping().create();
	private final Random random = new Random();
	private final Map<Integer, Player> players = new LinkedHashMap<Integer, Player>();
	private final Map<Integer, Map<Integer, int[]>> gears = new TreeMap<Integer, Map<Integer, int[]>>();
	private final Map<Integer, Map<Integer, Integer>> activities = new TreeMap<Integer, Map<Integer, Integer>>();
	private final List<Match> matches = new ArrayList<Match>();
	private final List<Invite> invites = new ArrayList<Invite>();
	private final List<Entry> entries = new ArrayList<Entry>();
	private final Map<Integer, JsonObject> exhibitions = new LinkedHashMap<Integer, JsonObject>();
	private int lastUserId = 0, lastInviteId = 0, lastExhibitionId = 0;
	private HttpServer http;
	private ExecutorService pool;

	/** State and catalogue without HTTP; start() wraps one of these in a listener. */
	public GameServer() {
		long now = System.currentTimeMillis();
		// a new player (energy 10, stamina 5, agility 3, strength 3) scores about 20 and
		// reaches the quarter final of the first one
		addCatalogue("Spring Open", 1, 1, 2, 1, 500, now + 3 * DAY, 32, 10, 30, 2000, 15, 20, 25, 30);
		addCatalogue("City Doubles Cup", 2, 2, 3, 2, 1000, now + 5 * DAY, 16, 20, 50, 5000, 20, 28, 36, 44);
		addCatalogue("Masters Classic", 1, 5, 5, 3, 3000, now + 7 * DAY, 64, 50, 100, 20000, 40, 55, 70, 85);
	}

	public static GameServer start(String host, int port) throws IOException {
		final GameServer s = new GameServer();
		s.http = HttpServer.create(new InetSocketAddress(host, port), 0);
		s.pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "game-server");
			t.setDaemon(true);
			return t;
		});
		s.http.setExecutor(s.pool);
		s.http.createContext(PATH, ex -> s.handle(ex));
		s.http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			pool.shutdownNow();
		}
	}

	public static void main(String[] args) throws Exception {
		String host = System.getProperty("host", "127.0.0.1");
		GameServer s = start(host, Integer.parseInt(System.getProperty("port", "8080")));
		System.out.println("Game server stand-in listening on http://" + host + ":" + s.getPort() + PATH);
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- SOAP over HTTP

	void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String body;
		try {
			// An ASP.NET .asmx endpoint also answers GET with a help page and WSDL; this one
			// serves only POST.
			if (!"POST".equalsIgnoreCase(ex.getRequestMethod()))
				throw new IllegalArgumentException("Only POST is served here");
			Element method = requestElement(ex.getRequestBody());
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element)
					params.put(n.getLocalName(), n.getTextContent());
			}
			// The call is chosen by the Body's first element and the SOAPAction header is ignored,
			// while an ASP.NET .asmx service routes by SOAPAction by default.
			String name = method.getLocalName();
			String result = call(name, params);
			body = "<" + name + "Response xmlns=\"" + NAMESPACE + "\">"
					+ (result == null ? "" : "<" + name + "Result>" + escape(result) + "</" + name + "Result>")
					+ "</" + name + "Response>";
		} catch (Exception e) {
			status = 500;
			String code = e instanceof IllegalArgumentException ? "soap:Client" : "soap:Server";
			body = "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>"
					+ escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	static Element requestElement(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder b = f.newDocumentBuilder();
		Document doc = b.parse(in);
		for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "Body".equals(n.getLocalName())) {
				for (Node m = n.getFirstChild(); m != null; m = m.getNextSibling()) {
					if (m instanceof Element)
						return (Element) m;
				}
			}
		}
		throw new IllegalArgumentException("No method element in the SOAP Body");
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String wcfDate(long ms) {
		return "/Date(" + ms + "+0000)/";
	}

	// ---------------------------------------------------------------- dispatcher

	/** Answers one call: the result text, or null where there is nothing to report. */
	public synchronized String call(String method, Map<String, String> p) {
		switch (method) {
		case "authenticateUser": return authenticateUser(player(p, "user"));
		case "registerUser": return registerUser(player(p, "user"));
		case "updateUser": return updateUser(player(p, "user"));
		case "resetUser": return resetUser(player(p, "user"));
		case "getAllUsers": return getAllUsers(number(p, "userId"));
		case "getAllChallengedToMatches": return matchList(num(object(p, "vsmode"), "PlayerId"), true);
		case "getAllChallengedByMatches": return matchList(num(object(p, "vsmode"), "PlayerId"), false);
		case "invitationToBuddy": return invitationToBuddy(player(p, "user"));
		case "getAllInvitationsTo": return invitationList(num(object(p, "invite"), "PlayerId"), true);
		case "getAllInvitationsBy": return invitationList(num(object(p, "invite"), "PlayerId"), false);
		case "updateInvitation": return updateInvitation(object(p, "invitation"));
		case "getTopCashUser": return top("Cash", u -> u.Cash, true);
		case "getTopChampUser": return top("Level", u -> u.Level, true);
		case "getTopSeedsUser": return top("Seeds", u -> u.Seeds, true);
		case "getTopExhibitionsUser": return top("ExhibitionCount", u -> wins(u.UserId).size(), false);
		case "getUserGears": return getUserGears(number(p, "userId"));
		case "getUserActivities": return getUserActivities(number(p, "userId"));
		case "getUserExhibitions": return getUserExhibitions(number(p, "userId"));
		case "getAllExhibitions": return getAllExhibitions(number(p, "userId"));
		case "enterPlayerExhibition": return enterPlayerExhibition(object(p, "userExhibit"));
		case "getExhibitionNotification": return getExhibitionNotification(number(p, "userId"));
		default: throw new IllegalArgumentException("Unknown method: " + method);
		}
	}

	static String param(Map<String, String> p, String name) {
		String v = p.get(name);
		if (v == null || v.trim().isEmpty())
			throw new IllegalArgumentException("Missing parameter: " + name);
		return v.trim();
	}

	static int number(Map<String, String> p, String name) {
		try {
			return Integer.parseInt(param(p, name));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Not a number: " + name);
		}
	}

	static JsonObject object(Map<String, String> p, String name) {
		try {
			return JsonParser.parseString(param(p, name)).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("Not a JSON object: " + name);
		}
	}

	Player player(Map<String, String> p, String name) {
		return gson.fromJson(object(p, name), Player.class);
	}

	static int num(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	static String str(String s) {
		return s == null ? "" : s;
	}

	String name(int userId) {
		Player u = players.get(userId);
		return u == null ? "" : str(u.UserName);
	}

	// ---------------------------------------------------------------- players

	JsonObject fullUser(Player u) {
		JsonObject o = new JsonObject();
		o.addProperty("UserId", u.UserId);
		o.addProperty("ShortCode", str(u.ShortCode));
		o.addProperty("UserName", str(u.UserName));
		o.addProperty("Sex", str(u.Sex));
		o.addProperty("Age", u.Age);
		o.addProperty("Email", str(u.email));
		o.addProperty("Password", str(u.Password));
		o.addProperty("Energy", u.Energy);
		o.addProperty("TotalEnergy", u.TotalEnergy);
		o.addProperty("Stamina", u.Stamina);
		o.addProperty("TotalStamina", u.TotalStamina);
		o.addProperty("Agility", u.Agility);
		o.addProperty("Strength", u.Strength);
		o.addProperty("Partners", u.Partners);
		o.addProperty("Seeds", u.Seeds);
		o.addProperty("Level", u.Level);
		o.addProperty("SubLevel", u.SubLevel);
		o.addProperty("Cash", u.Cash);
		o.addProperty("Income", u.Income);
		o.addProperty("GearValue", u.GearValue);
		o.addProperty("PowerServes", u.PowerServes);
		o.addProperty("PowerShots", u.PowerShots);
		o.addProperty("PowerRuns", u.PowerRuns);
		return o;
	}

	static String noUser() {
		return "{\"UserId\":0}";
	}

	static void copyStats(Player from, Player to) {
		to.Energy = from.Energy;
		to.TotalEnergy = from.TotalEnergy;
		to.Stamina = from.Stamina;
		to.TotalStamina = from.TotalStamina;
		to.Agility = from.Agility;
		to.Strength = from.Strength;
		to.Partners = from.Partners;
		to.Seeds = from.Seeds;
		to.Level = from.Level;
		to.SubLevel = from.SubLevel;
		to.Cash = from.Cash;
		to.GearValue = from.GearValue;
		to.PowerServes = from.PowerServes;
		to.PowerShots = from.PowerShots;
		to.PowerRuns = from.PowerRuns;
	}

	Player byEmail(String email) {
		for (Player u : players.values()) {
			if (!str(email).trim().isEmpty() && str(u.email).trim().equalsIgnoreCase(email.trim()))
				return u;
		}
		return null;
	}

	Player byShortCode(String code) {
		for (Player u : players.values()) {
			if (!str(code).trim().isEmpty() && str(u.ShortCode).equalsIgnoreCase(code.trim()))
				return u;
		}
		return null;
	}

	String authenticateUser(Player req) {
		Player u = byEmail(req.email);
		return u == null ? noUser() : out.toJson(fullUser(u));
	}

	String registerUser(Player req) {
		if (str(req.email).trim().isEmpty() || byEmail(req.email) != null)
			return noUser();
		Player u = new Player();
		copyStats(req, u);
		u.UserId = ++lastUserId;
		u.UserName = str(req.UserName);
		u.Sex = str(req.Sex);
		u.Age = req.Age;
		u.email = req.email.trim();
		u.Password = str(req.Password);
		u.Income = req.Income;
		do {
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < 6; i++)
				code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
			u.ShortCode = code.toString();
		} while (byShortCode(u.ShortCode) != null);
		players.put(u.UserId, u);
		return out.toJson(fullUser(u));
	}

	String updateUser(Player req) {
		Player u = players.get(req.UserId);
		if (u == null)
			return "false";
		copyStats(req, u);
		if (!str(req.UserName).isEmpty())
			u.UserName = req.UserName;
		u.Password = str(req.Password);
		if (req.GearId > 0) {
			Map<Integer, int[]> mine = gears.computeIfAbsent(u.UserId, k -> new TreeMap<Integer, int[]>());
			int[] g = mine.computeIfAbsent(req.GearId, k -> new int[2]);
			g[0]++;
			g[1] = req.gearIsGift;
		}
		if (req.ActivityId > 0) {
			activities.computeIfAbsent(u.UserId, k -> new TreeMap<Integer, Integer>()).merge(req.ActivityId, 1, Integer::sum);
			u.Income += req.Income;
		}
		if (req.OpponentId > 0) {
			Match m = new Match();
			m.player = u.UserId;
			m.opponent = req.OpponentId;
			m.type = req.MatchType;
			m.result = req.MatchResult;
			m.date = System.currentTimeMillis();
			matches.add(m);
		}
		return "true";
	}

	String resetUser(Player req) {
		Player u = players.get(req.UserId);
		if (u == null)
			return noUser();
		copyStats(req, u);
		u.Income = req.Income;
		gears.remove(u.UserId);
		activities.remove(u.UserId);
		matches.removeIf(m -> m.player == u.UserId || m.opponent == u.UserId);
		entries.removeIf(e -> e.player == u.UserId);
		return out.toJson(fullUser(u));
	}

	String getAllUsers(int userId) {
		JsonArray a = new JsonArray();
		for (Player u : players.values()) {
			if (u.UserId == userId)
				continue;
			JsonObject o = new JsonObject();
			o.addProperty("UserId", u.UserId);
			o.addProperty("UserName", str(u.UserName));
			o.addProperty("Level", u.Level);
			o.addProperty("SubLevel", u.SubLevel);
			o.addProperty("Cash", u.Cash);
			o.addProperty("Partners", u.Partners);
			o.addProperty("Energy", u.Energy);
			o.addProperty("Stamina", u.Stamina);
			o.addProperty("Agility", u.Agility);
			o.addProperty("Strength", u.Strength);
			o.addProperty("Seeds", u.Seeds);
			o.addProperty("GearValue", u.GearValue);
			a.add(o);
		}
		return out.toJson(a);
	}

	/** Matches the player started (challengedTo) or was challenged in, newest first. */
	String matchList(int playerId, boolean challengedTo) {
		JsonArray a = new JsonArray();
		for (int i = matches.size() - 1; i >= 0; i--) {
			Match m = matches.get(i);
			if ((challengedTo ? m.player : m.opponent) != playerId)
				continue;
			JsonObject o = new JsonObject();
			o.addProperty("MatchDate", wcfDate(m.date));
			o.addProperty("OpponentId", m.opponent);
			o.addProperty("PlayerId", m.player);
			o.addProperty("Result", m.result);
			o.addProperty("Type", m.type);
			o.addProperty("OpponentName", name(challengedTo ? m.opponent : m.player));
			a.add(o);
		}
		return out.toJson(a);
	}

	// ---------------------------------------------------------------- invitations

	String invitationToBuddy(Player req) {
		boolean byMail = !str(req.email).trim().isEmpty();
		String wanted = byMail ? req.email.trim() : str(req.ShortCode).trim();
		Player invitee = byMail ? byEmail(wanted) : byShortCode(wanted);
		if (invitee == null)
			return "No player found for " + wanted + ".";
		Invite i = new Invite();
		i.id = ++lastInviteId;
		i.player = req.UserId;
		i.invitee = invitee.UserId;
		i.date = System.currentTimeMillis();
		invites.add(i);
		return "Invitation sent to " + str(invitee.UserName) + ".";
	}

	/** Invitations the player sent (any state), or pending ones the player received. */
	String invitationList(int playerId, boolean sent) {
		JsonArray a = new JsonArray();
		for (Invite i : invites) {
			if (sent ? i.player != playerId : (i.invitee != playerId || i.result != 0))
				continue;
			JsonObject o = new JsonObject();
			o.addProperty("InviteDate", wcfDate(i.date));
			o.addProperty("Pi_Id", i.id);
			o.addProperty("InviteeId", i.invitee);
			o.addProperty("PlayerId", i.player);
			o.addProperty("Result", i.result);
			o.addProperty("InviteeName", name(sent ? i.invitee : i.player));
			a.add(o);
		}
		return out.toJson(a);
	}

	String updateInvitation(JsonObject req) {
		for (Invite i : invites) {
			if (i.id != num(req, "Pi_Id"))
				continue;
			int result = num(req, "Result");
			if (result == INVITE_RESULT_ACC && i.result != INVITE_RESULT_ACC) {
				for (int id : new int[] { i.player, i.invitee }) {
					Player u = players.get(id);
					if (u != null)
						u.Partners++;
				}
			}
			i.result = result;
			return "true";
		}
		return "false";
	}

	// ---------------------------------------------------------------- leader boards and stats

	/**
	 * Up to 10 players by the given value, highest first (ties: earlier player first). The cash,
	 * level and seeds boards carry Energy too; the exhibitions board lists winners only.
	 */
	String top(String key, ToIntFunction<Player> value, boolean withEnergy) {
		List<Player> list = new ArrayList<Player>(players.values());
		if (!withEnergy)
			list.removeIf(u -> value.applyAsInt(u) == 0);
		list.sort(Comparator.comparingInt(value).reversed());
		JsonArray a = new JsonArray();
		for (Player u : list.subList(0, Math.min(10, list.size()))) {
			JsonObject o = new JsonObject();
			o.addProperty("UserName", str(u.UserName));
			o.addProperty(key, value.applyAsInt(u));
			if (withEnergy)
				o.addProperty("Energy", u.Energy);
			a.add(o);
		}
		return out.toJson(a);
	}

	/** Entries in which the player won the final (a result above EXHIBITION_RESULT_FINAL). */
	List<Entry> wins(int userId) {
		List<Entry> list = new ArrayList<Entry>();
		for (Entry e : entries) {
			if (e.player == userId && e.result > EXHIBITION_RESULT_FINAL)
				list.add(e);
		}
		return list;
	}

	String getUserGears(int userId) {
		JsonArray a = new JsonArray();
		for (Map.Entry<Integer, int[]> g : gears.getOrDefault(userId, new TreeMap<Integer, int[]>()).entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("GearId", g.getKey());
			o.addProperty("Name", "Gear " + g.getKey());
			o.addProperty("GearCount", g.getValue()[0]);
			o.addProperty("IsGift", g.getValue()[1]);
			a.add(o);
		}
		return out.toJson(a);
	}

	String getUserActivities(int userId) {
		JsonArray a = new JsonArray();
		for (Map.Entry<Integer, Integer> c : activities.getOrDefault(userId, new TreeMap<Integer, Integer>()).entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("ActivityId", c.getKey());
			o.addProperty("ActivityCount", c.getValue());
			a.add(o);
		}
		return out.toJson(a);
	}

	String getUserExhibitions(int userId) {
		Map<Integer, Integer> counts = new TreeMap<Integer, Integer>();
		for (Entry e : wins(userId))
			counts.merge(e.exhibition, 1, Integer::sum);
		JsonArray a = new JsonArray();
		for (Map.Entry<Integer, Integer> c : counts.entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("ExhibitionId", c.getKey());
			o.addProperty("ExhibitionCount", c.getValue());
			JsonObject ex = exhibitions.get(c.getKey());
			o.addProperty("Image", ex == null ? IMAGE : ex.get("Image").getAsString());
			a.add(o);
		}
		return out.toJson(a);
	}

	// ---------------------------------------------------------------- exhibitions

	void addCatalogue(String name, int gamesType, int minLevel, int energy, int stamina, int fee, long deadline,
			int playerLimit, int value, int experience, int prize, double rounds, double quarter, double semi, double fin) {
		JsonObject o = new JsonObject();
		o.addProperty("Name", name);
		o.addProperty("GamesType", gamesType);
		o.addProperty("SexType", 0);
		o.addProperty("Energy", energy);
		o.addProperty("Stamina", stamina);
		o.addProperty("MinLevel", minLevel);
		o.addProperty("Fee", fee);
		o.addProperty("Deadline", deadline);
		o.addProperty("PlayerLimit", playerLimit);
		o.addProperty("ExhibitionValue", value);
		o.addProperty("Experience", experience);
		o.addProperty("PrizeMoney", prize);
		o.addProperty("WinValue_Rounds", rounds);
		o.addProperty("WinValue_Quarter", quarter);
		o.addProperty("WinValue_Semi", semi);
		o.addProperty("WinValue_Final", fin);
		addExhibition(o);
	}

	/**
	 * Adds an exhibition to the catalogue and returns its id. Takes the keys getAllExhibitions
	 * sends (Name, GamesType, SexType, Energy, Stamina, MinLevel, Fee, Deadline, PlayerLimit,
	 * ExhibitionValue, Experience, PrizeMoney, WinValue_Rounds/_Quarter/_Semi/_Final, Image);
	 * missing numbers are 0, a missing Image is the stand-in's tiny PNG, and Deadline may be
	 * milliseconds since 1970 or WCF text such as "/Date(1355367600000+0000)/".
	 */
	public synchronized int addExhibition(JsonObject e) {
		JsonObject o = new JsonObject();
		o.addProperty("ExhibitionId", ++lastExhibitionId);
		o.addProperty("Name", e.has("Name") ? e.get("Name").getAsString() : "Exhibition " + lastExhibitionId);
		for (String k : new String[] { "GamesType", "SexType", "Energy", "Stamina", "MinLevel", "Fee" })
			o.addProperty(k, num(e, k));
		long deadline = 0;
		if (e.has("Deadline")) {
			String d = e.get("Deadline").getAsString();
			deadline = Long.parseLong(d.replaceAll("^/Date\\((-?\\d+).*$", "$1"));
		}
		o.addProperty("Deadline", wcfDate(deadline));
		for (String k : new String[] { "PlayerLimit", "ExhibitionValue", "Experience", "PrizeMoney" })
			o.addProperty(k, num(e, k));
		for (String k : new String[] { "WinValue_Rounds", "WinValue_Quarter", "WinValue_Semi", "WinValue_Final" })
			o.addProperty(k, e.has(k) ? e.get(k).getAsDouble() : 0);
		o.addProperty("Image", e.has("Image") ? e.get("Image").getAsString() : IMAGE);
		exhibitions.put(lastExhibitionId, o);
		return lastExhibitionId;
	}

	Entry entry(int userId, int exhibitionId) {
		for (Entry e : entries) {
			if (e.player == userId && e.exhibition == exhibitionId)
				return e;
		}
		return null;
	}

	String getAllExhibitions(int userId) {
		JsonArray a = new JsonArray();
		for (JsonObject ex : exhibitions.values()) {
			JsonObject o = ex.deepCopy();
			o.addProperty("PlayerId", entry(userId, num(ex, "ExhibitionId")) != null ? userId : 0);
			a.add(o);
		}
		return out.toJson(a);
	}

	/** Records an entry; the client sends the energy and stamina the exhibition takes as positive numbers. */
	String enterPlayerExhibition(JsonObject req) {
		Player u = players.get(num(req, "PlayerId"));
		int exhibitionId = num(req, "ExhibitionId");
		if (u == null || !exhibitions.containsKey(exhibitionId) || entry(u.UserId, exhibitionId) != null)
			return "false";
		Entry e = new Entry();
		e.player = u.UserId;
		e.exhibition = exhibitionId;
		e.result = num(req, "Result");
		e.energy = num(req, "EnergyToUpdate");
		e.stamina = num(req, "StaminaToUpdate");
		e.exp = num(req, "ExpToUpdate");
		e.cash = num(req, "CashToUpdate");
		if (req.has("notifyDate"))
			e.notify = gson.fromJson(req.get("notifyDate"), Date.class).getTime();
		entries.add(e);
		u.Cash = num(req, "PlayerCash");
		u.Energy = Math.max(0, u.Energy - e.energy);
		u.Stamina = Math.max(0, u.Stamina - e.stamina);
		return "true";
	}

	/** The player's first due, unreported entry (then marked reported), or null. */
	String getExhibitionNotification(int userId) {
		long now = System.currentTimeMillis();
		for (Entry e : entries) {
			if (e.player != userId || e.notified || (e.notify != null && e.notify > now))
				continue;
			e.notified = true;
			JsonObject ex = exhibitions.get(e.exhibition);
			JsonObject o = new JsonObject();
			o.addProperty("ExhibitionId", e.exhibition);
			o.addProperty("ExhibitionName", ex.get("Name").getAsString());
			o.addProperty("ExhibitionType", num(ex, "GamesType"));
			o.addProperty("EnergyToUpdate", e.energy);
			o.addProperty("StaminaToUpdate", e.stamina);
			o.addProperty("ExpToUpdate", e.exp);
			o.addProperty("CashToUpdate", e.cash);
			o.addProperty("Result", e.result);
			o.addProperty("Notified", 0);
			return out.toJson(o);
		}
		return null;
	}
}
