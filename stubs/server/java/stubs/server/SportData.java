package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static stubs.server.Json.obj;

/** The hand-made sport data set and everything the sport service computes from it. */
final class SportData {
    static final String IMG = "https://sport.example/img/";
    static final List<String> ROLES = List.of("Tor", "Abwehr", "Mittelfeld", "Sturm");

    record Player(long id, long team, String first, String last, String role, String pos, int no,
                  String born, int height, int weight, String foot, String nat, boolean bench) {
        String full() { return first + " " + last; }
    }

    record Team(long id, String name, String longName, String nick, String micro, long founded, String colours,
                String homepage, long venueKey, String venueName, List<Player> players) {}

    record League(String id, long version, String name, String shortName, String coremedia, long focus,
                  String type, List<Long> teams, Object roundmarker) {}

    record Match(long id, long focus, int day, int gmd, String group, String round, long home, long away,
                 List<Object> date, int minute, String status, long referee,
                 List<List<Object>> goals, List<List<Object>> cards, List<List<Object>> subs, List<List<Object>> ticker) {
        boolean finished() { return status.equals("post"); }
        boolean started() { return !status.equals("pre"); }
        int[] score() { return scoreUntil(999); }
        int[] scoreUntil(int min) {
            int[] s = new int[2];
            for (List<Object> g : goals) if (num(g.get(0)) <= min) s[(int) num(g.get(1)) - 1]++;
            return s;
        }
        String result() { return started() ? score()[0] + ":" + score()[1] : "-:-"; }
        /** Minutes between kick-off and the given match minute, counting a 15 minute half-time break. */
        static int elapsed(int minute) { return minute + (minute > 45 ? 15 : 0); }
    }

    final Map<Long, Team> teams = new LinkedHashMap<>();
    final Map<Long, Player> players = new LinkedHashMap<>();
    final Map<Long, League> leagues = new LinkedHashMap<>();
    final List<Match> matches = new ArrayList<>();
    final Map<Long, String> referees = new LinkedHashMap<>();
    final Map<String, Object> allTime;
    final ZoneId zone = ZoneId.systemDefault();

    @SuppressWarnings("unchecked")
    SportData(Path dir) throws IOException {
        for (Object o : list(map(read(dir, "teams.json")).get("teams"))) {
            Map<String, Object> t = map(o);
            long id = num(t.get("id"));
            List<Player> squad = new ArrayList<>();
            for (Object po : list(t.get("players"))) {
                Map<String, Object> p = map(po);
                Player pl = new Player(num(p.get("id")), id, str(p.get("first")), str(p.get("last")), str(p.get("role")),
                        str(p.get("pos")), (int) num(p.get("no")), str(p.get("born")), (int) num(p.get("h")),
                        (int) num(p.get("w")), str(p.get("foot")), str(p.get("nat")), Boolean.TRUE.equals(p.get("bench")));
                squad.add(pl);
                players.put(pl.id(), pl);
            }
            List<Object> venue = list(t.get("venue"));
            long founded = LocalDate.parse(str(t.get("founded"))).atStartOfDay(ZoneId.of("UTC")).toInstant().toEpochMilli();
            teams.put(id, new Team(id, str(t.get("name")), str(t.get("long")), str(t.get("nick")), str(t.get("micro")),
                    founded, str(t.get("colours")), str(t.get("homepage")), num(venue.get(0)), str(venue.get(1)), squad));
        }
        for (Object o : list(map(read(dir, "leagues.json")).get("leagues"))) {
            Map<String, Object> l = map(o);
            List<Long> ids = list(l.get("teams")).stream().map(SportData::num).collect(Collectors.toList());
            League lg = new League(str(l.get("id")), num(l.get("version")), str(l.get("name")), str(l.get("short")),
                    str(l.get("coremedia")), num(l.get("focus")), str(l.get("type")), ids, l.get("roundmarker"));
            leagues.put(lg.focus(), lg);
        }
        Map<String, Object> md = map(read(dir, "matches.json"));
        for (Object o : list(md.get("referees"))) referees.put(num(list(o).get(0)), str(list(o).get(1)));
        for (Object o : list(md.get("matches"))) {
            Map<String, Object> m = map(o);
            long focus = num(m.get("focus"));
            int day = m.containsKey("day") ? (int) num(m.get("day")) : 0;
            int gmd = m.containsKey("gmd") ? (int) num(m.get("gmd")) : 0;
            String type = leagues.containsKey(focus) ? leagues.get(focus).type() : "match-days";
            String round = type.equals("round-days") ? str(m.get("round"))
                    : type.equals("group-days") ? str(m.get("group")) : day + ". Spieltag";
            matches.add(new Match(num(m.get("id")), focus, day, gmd, str(m.get("group")), round,
                    num(m.get("home")), num(m.get("away")), (List<Object>) m.get("date"),
                    m.containsKey("minute") ? (int) num(m.get("minute")) : 0, str(m.get("status")),
                    m.containsKey("referee") ? num(m.get("referee")) : 0,
                    rows(m.get("goals")), rows(m.get("cards")), rows(m.get("subs")), rows(m.get("ticker"))));
        }
        allTime = map(read(dir, "alltime.json"));
        // a data set that names an unknown team or player is refused at start, not at request time
        for (Match m : matches) {
            if (!teams.containsKey(m.home()) || !teams.containsKey(m.away()))
                throw new IllegalStateException("match " + m.id() + ": unknown team");
            for (List<List<Object>> ev : List.of(m.goals(), m.cards(), m.subs()))
                for (List<Object> e : ev)
                    if (!players.containsKey(num(e.get(2))) || (ev == m.subs() && !players.containsKey(num(e.get(3)))))
                        throw new IllegalStateException("match " + m.id() + ": unknown player in " + e);
        }
        for (League l : leagues.values())
            for (long t : l.teams())
                if (!teams.containsKey(t)) throw new IllegalStateException("league " + l.focus() + ": unknown team " + t);
    }

    // ---- small helpers -------------------------------------------------------------------------

    static Object read(Path dir, String name) throws IOException {
        return Json.parse(Files.readString(dir.resolve(name), StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return (Map<String, Object>) o; }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) { return o == null ? List.of() : (List<Object>) o; }

    @SuppressWarnings("unchecked")
    static List<List<Object>> rows(Object o) { return o == null ? List.of() : (List<List<Object>>) o; }

    static long num(Object o) { return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o).trim()); }

    static String str(Object o) { return o == null ? "" : String.valueOf(o); }

    static long parseLong(String s, long def) {
        try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return def; }
    }

    /** Epoch ms of a relative [dayOffset, "HH:mm"] pair, today being the server's local today. */
    long at(List<Object> date) {
        LocalDate day = LocalDate.now(zone).plusDays(num(date.get(0)));
        return day.atTime(LocalTime.parse(str(date.get(1)))).atZone(zone).toInstant().toEpochMilli();
    }

    /** Kick-off: from the relative date, or for a running match as far back as its minute says (not before today). */
    long kickoff(Match m) {
        if (m.date() != null) return at(m.date());
        long now = System.currentTimeMillis() / 60_000L * 60_000L; // stable within a minute
        long startOfDay = LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli();
        return Math.max(startOfDay, now - Match.elapsed(m.minute()) * 60_000L);
    }

    Match match(long id) {
        for (Match m : matches) if (m.id() == id) return m;
        return null;
    }

    /** The pager element a match belongs to: its match day, group match day or round name. */
    String element(Match m) {
        String type = leagues.containsKey(m.focus()) ? leagues.get(m.focus()).type() : "match-days";
        if (type.equals("round-days")) return m.round();
        return (type.equals("group-days") ? m.gmd() : m.day()) + ". Spieltag";
    }

    // ---- JSON pieces the app parses --------------------------------------------------------------

    Map<String, Object> teamMeta(long id) {
        Team t = teams.get(id);
        if (t == null) return obj("key", id, "name", obj("full", "Team " + id, "nickname", "Team " + id));
        return obj("key", t.id(),
                "name", obj("full", t.name(), "nickname", t.nick(), "longname", t.longName(), "microname", t.micro()),
                "foundation", t.founded(), "colours", t.colours(), "homepage", t.homepage(),
                "image", obj("large", IMG + "team/" + t.id() + ".png"));
    }

    Map<String, Object> playerMeta(Player p) {
        return obj("key", p.id(), "name", obj("first", p.first(), "last", p.last()),
                "image", obj("medium", IMG + "person/m/" + p.id() + ".png", "large", IMG + "person/l/" + p.id() + ".png"),
                "dateOfBirth", p.born(), "height", p.height(), "weight", p.weight(), "playFoot", p.foot(),
                "preferredPosition1", p.pos(), "nationality", p.nat(), "position", p.pos(), "uniformNumber", p.no());
    }

    String lastName(Object playerId) {
        Player p = players.get(num(playerId));
        return p == null ? "Unbekannt" : p.last();
    }

    Map<String, Object> calendarEntry(Match m) {
        Team home = teams.get(m.home());
        String status = m.finished() ? "post-event" : m.started() ? "live" : "pre-event";
        return obj("livetickerMatchId", m.id(),
                "metadata", obj("competitionId", m.focus(), "date", kickoff(m), "groupmatchday", m.gmd(), "day", m.day(),
                        "round", m.round(), "status", status),
                "token", List.of(teams.get(m.home()).micro(), teams.get(m.away()).micro(), m.result()),
                "venue", obj("key", home.venueKey(), "name", home.venueName()),
                "teams", List.of(obj("teamMetadata", teamMeta(m.home())), obj("teamMetadata", teamMeta(m.away()))));
    }

    // ---- calendar.json ---------------------------------------------------------------------------

    /** calendar.json: by team over foci, or by focus and day / groupmatchday / round; ep=true adds the pager. */
    Map<String, Object> calendar(Map<String, List<String>> q) {
        List<Long> foci = q.getOrDefault("focus", List.of()).stream().map(s -> parseLong(s, -1)).collect(Collectors.toList());
        List<Match> sel = new ArrayList<>();
        String team = first(q, "team");
        for (Match m : matches) {
            if (!foci.isEmpty() && !foci.contains(m.focus())) continue;
            if (team != null) {
                long t = parseLong(team, -1);
                if (m.home() != t && m.away() != t) continue;
            } else if (foci.isEmpty()) {
                continue;
            } else if (!selected(m, q)) {
                continue;
            }
            sel.add(m);
        }
        sel.sort(Comparator.comparingLong(this::kickoff));
        Map<String, Object> out = obj("data", sel.stream().map(this::calendarEntry).collect(Collectors.toList()));
        if (!foci.isEmpty()) {
            // pager: every element of the (first) league in order, the current one being the first not yet finished
            long focus = foci.get(0);
            List<String> elements = new ArrayList<>();
            String current = null;
            List<Match> all = matches.stream().filter(m -> m.focus() == focus)
                    .sorted(Comparator.comparingInt((Match m) -> Math.max(m.day(), m.gmd())).thenComparingLong(this::kickoff))
                    .collect(Collectors.toList());
            for (Match m : all) {
                String e = element(m);
                if (!elements.contains(e)) elements.add(e);
                if (current == null && !m.finished()) current = e;
            }
            if (current == null) current = elements.isEmpty() ? "" : elements.get(elements.size() - 1);
            List<Object> values = new ArrayList<>();
            for (int k = 0; k < elements.size(); k++) {
                String e = elements.get(k);
                values.add(obj("fullName", e, "shortName", e.endsWith(". Spieltag") ? e.substring(0, e.indexOf('.') + 1) : e,
                        "reference", "e" + (k + 1)));
            }
            out.put("pager", obj("current", current));
            out.put("pagervalues", values);
        }
        return out;
    }

    /** Whether a match fits the day / groupmatchday / round parameter; an empty value selects the whole league. */
    private boolean selected(Match m, Map<String, List<String>> q) {
        String day = first(q, "day"), gmd = first(q, "groupmatchday"), round = first(q, "round");
        if (day != null && !day.isBlank()) return m.day() == parseLong(day, -1);
        if (gmd != null && !gmd.isBlank()) return m.gmd() == parseLong(gmd, -1);
        if (round != null && !round.isBlank() && !round.toLowerCase().startsWith("all")) return m.round().equals(round);
        return true;
    }

    static String first(Map<String, List<String>> q, String key) {
        List<String> v = q.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** livecalendar.json?date=dd-MM-yyyy: every match of that local day. */
    Map<String, Object> liveCalendar(String date) {
        LocalDate day;
        try {
            day = LocalDate.parse(date == null ? "" : date.trim(), DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        } catch (RuntimeException e) {
            return obj("data", List.of());
        }
        List<Object> out = new ArrayList<>();
        matches.stream().sorted(Comparator.comparingLong(this::kickoff)).forEach(m -> {
            ZonedDateTime k = java.time.Instant.ofEpochMilli(kickoff(m)).atZone(zone);
            if (k.toLocalDate().equals(day)) out.add(calendarEntry(m));
        });
        return obj("data", out);
    }

    // ---- match.json ------------------------------------------------------------------------------

    Map<String, Object> matchDetail(Match m) {
        long kick = kickoff(m);
        int[] score = m.score();
        Map<String, Object> d = obj("id", m.id(), "date", obj("value", kick), "competitionId", m.focus(),
                "day", String.valueOf(m.day()), "groupmatchday", String.valueOf(m.gmd()), "round", m.round(),
                "token", obj("score", m.result()));
        if (m.finished() || (m.started() && m.minute() > 45)) {
            int[] ht = m.scoreUntil(45);
            d.put("halfTimeScore", obj("team1", ht[0], "team2", ht[1]));
        }
        d.put("status", obj("code", m.finished() ? 100 : m.started() ? 6 : 0));
        d.put("team1", obj("teamMetadata", teamMeta(m.home())));
        d.put("team2", obj("teamMetadata", teamMeta(m.away())));
        if (referees.containsKey(m.referee()))
            d.put("referee", obj("id", m.referee(), "name", referees.get(m.referee()),
                    "image", obj("large", IMG + "referee/" + m.referee() + ".png")));
        List<Object> goals = new ArrayList<>();
        for (List<Object> g : m.goals())
            goals.add(obj("time", num(g.get(0)), "team", num(g.get(1)), "scorer", lastName(g.get(2)),
                    "kind", g.size() > 3 ? str(g.get(3)) : "goal"));
        d.put("goals", goals);
        d.put("pso", List.of());
        d.put("phrases", phrases(m, kick));
        List<Object> cards = new ArrayList<>();
        for (List<Object> c : m.cards())
            cards.add(obj("team", num(c.get(1)), "time", num(c.get(0)), "type", str(c.get(3)),
                    "player", obj("name", lastName(c.get(2)))));
        d.put("cards", cards);
        List<Object> subs = new ArrayList<>();
        for (List<Object> s : m.subs())
            subs.add(obj("team", num(s.get(1)), "time", num(s.get(0)), "playerOut", lastName(s.get(2)),
                    "playerIn", lastName(s.get(3))));
        d.put("substitutions", subs);
        d.put("lineup", m.started() ? lineup(m) : List.of());
        return obj("data", d);
    }

    /** Line-ups come from the squads: bench players and those brought on are substitutes. */
    private List<Object> lineup(Match m) {
        Set<Long> cameOn = new LinkedHashSet<>();
        for (List<Object> s : m.subs()) cameOn.add(num(s.get(3)));
        List<Object> out = new ArrayList<>();
        long[] sides = {m.home(), m.away()};
        for (int side = 0; side < 2; side++) {
            List<Player> squad = new ArrayList<>(teams.get(sides[side]).players());
            squad.sort(Comparator.comparingInt(p -> ROLES.indexOf(p.role())));
            for (Player p : squad) {
                boolean sub = p.bench() || cameOn.contains(p.id());
                out.add(obj("belongsToTeam", side + 1, "player", obj("id", p.id(), "name", p.full()),
                        "shirtNumber", p.no(), "role", p.role(), "roleOrder", ROLES.indexOf(p.role()) + 1,
                        "substitute", sub ? 1 : 0, "image", obj("large", IMG + "person/l/" + p.id() + ".png")));
            }
        }
        return out;
    }

    /** Ticker phrases: the data's own lines plus one per goal, card and substitution, kick-off, half and full time. */
    private List<Object> phrases(Match m, long kick) {
        if (!m.started()) return List.of();
        String home = teams.get(m.home()).name(), away = teams.get(m.away()).name();
        List<Object[]> ps = new ArrayList<>(); // minute, order within minute, event type, text
        ps.add(new Object[]{0, 0, 4, "Anpfiff! " + home + " gegen " + away + " läuft."});
        int[] c = new int[2];
        for (List<Object> g : m.goals()) {
            int side = (int) num(g.get(1));
            c[side - 1]++;
            String kind = g.size() > 3 ? str(g.get(3)) : "goal", who = lastName(g.get(2)), sc = c[0] + ":" + c[1];
            String text = kind.equals("own-goal") ? "Eigentor von " + who + ". Neuer Stand: " + sc + "."
                    : kind.equals("penalty") ? who + " verwandelt den Elfmeter zum " + sc + "."
                    : "Tor für " + (side == 1 ? home : away) + "! " + who + " trifft zum " + sc + ".";
            ps.add(new Object[]{(int) num(g.get(0)), 2, 1, text});
        }
        for (List<Object> k : m.cards()) {
            String type = str(k.get(3));
            String name = type.equals("Red") ? "Rote Karte" : type.equals("YellowRed") ? "Gelb-Rote Karte" : "Gelbe Karte";
            ps.add(new Object[]{(int) num(k.get(0)), 3, 2, name + " für " + lastName(k.get(2)) + "."});
        }
        for (List<Object> s : m.subs())
            ps.add(new Object[]{(int) num(s.get(0)), 4, 3, "Wechsel bei " + (num(s.get(1)) == 1 ? home : away) + ": "
                    + lastName(s.get(3)) + " kommt für " + lastName(s.get(2)) + "."});
        for (List<Object> t : m.ticker()) ps.add(new Object[]{(int) num(t.get(0)), 1, 0, str(t.get(1))});
        if (m.finished() || m.minute() > 45) {
            int[] ht = m.scoreUntil(45);
            ps.add(new Object[]{45, 9, 4, "Halbzeit. Stand: " + ht[0] + ":" + ht[1] + "."});
        }
        if (m.finished()) ps.add(new Object[]{90, 9, 4, "Abpfiff! Endstand " + m.result() + "."});
        ps.sort(Comparator.comparingInt((Object[] p) -> (Integer) p[0]).thenComparingInt(p -> (Integer) p[1]));
        List<Object> out = new ArrayList<>();
        for (int k = 0; k < ps.size(); k++) {
            Object[] p = ps.get(k);
            int min = (Integer) p[0];
            long time = kick + Match.elapsed(min) * 60_000L + (min == 45 && (Integer) p[1] == 9 ? 60_000L : 0) + k * 1000L;
            out.add(0, obj("id", m.id() * 100 + k, "time", min, "tickertime", time, "eventtype", p[2],
                    "text", obj("value", p[3])));
        }
        return out;
    }

    // ---- tables and scorers ----------------------------------------------------------------------

    /** blitzranking total / home / away: computed from the finished matches, one container per group. */
    Map<String, Object> ranking(League lg, String mode) {
        Object ranking;
        if (lg.type().equals("round-days")) {
            ranking = null; // a cup has no table
        } else {
            Map<String, List<Long>> groups = new LinkedHashMap<>();
            for (long t : lg.teams()) {
                String g = lg.name();
                if (lg.type().equals("group-days"))
                    for (Match m : matches)
                        if (m.focus() == lg.focus() && (m.home() == t || m.away() == t)) { g = m.group(); break; }
                groups.computeIfAbsent(g, k -> new ArrayList<>()).add(t);
            }
            List<Match> done = matches.stream().filter(m -> m.focus() == lg.focus() && m.finished()).collect(Collectors.toList());
            int last = done.stream().mapToInt(m -> Math.max(m.day(), m.gmd())).max().orElse(0);
            List<Match> before = done.stream().filter(m -> Math.max(m.day(), m.gmd()) < last).collect(Collectors.toList());
            List<Object> containers = new ArrayList<>();
            for (Map.Entry<String, List<Long>> g : groups.entrySet()) {
                List<long[]> now = table(g.getValue(), done, mode), prev = table(g.getValue(), before, mode);
                List<Object> rows = new ArrayList<>();
                for (int k = 0; k < now.size(); k++) {
                    long[] r = now.get(k);
                    int prevPos = k;
                    for (int j = 0; j < prev.size(); j++) if (prev.get(j)[0] == r[0]) prevPos = j;
                    rows.add(obj("teamMetadata", teamMeta(r[0]), "columns", obj("positionTotal", k + 1,
                            "pointsTotal", r[5], "goalDiffTotal", r[3] - r[4], "goalsForTotal", r[3], "matchesTotal", r[1],
                            "changeTotal", before.isEmpty() ? 0 : prevPos - k, "goalsTotal", r[3] + ":" + r[4])));
                }
                containers.add(obj("name", g.getKey(), "rows", rows));
            }
            ranking = containers;
        }
        Map<String, Object> tournament = obj("id", lg.focus(), "name", lg.name(), "ranking", ranking);
        if (lg.roundmarker() != null) tournament.put("roundmarker", lg.roundmarker());
        return obj("data", obj("sport", obj("category", obj("tournament", tournament))));
    }

    /** Rows of [team, played, won, goals for, goals against, points], sorted like a league table. */
    private List<long[]> table(List<Long> teamIds, List<Match> done, String mode) {
        List<long[]> rows = new ArrayList<>();
        for (long t : teamIds) {
            long[] r = {t, 0, 0, 0, 0, 0};
            for (Match m : done) {
                boolean home = m.home() == t, away = m.away() == t;
                if (!(home && !mode.equals("away") || away && !mode.equals("home"))) continue;
                int[] s = m.score();
                int f = home ? s[0] : s[1], a = home ? s[1] : s[0];
                r[1]++;
                r[3] += f;
                r[4] += a;
                r[5] += f > a ? 3 : f == a ? 1 : 0;
            }
            rows.add(r);
        }
        rows.sort(Comparator.comparingLong((long[] r) -> -r[5]).thenComparingLong(r -> -(r[3] - r[4]))
                .thenComparingLong(r -> -r[3]).thenComparing(r -> teams.containsKey(r[0]) ? teams.get(r[0]).name() : ""));
        return rows;
    }

    /** scorer.json: goals (not own goals) of the started matches of a league, most first. */
    Map<String, Object> scorers(long focus) {
        Map<Long, long[]> count = new LinkedHashMap<>(); // player -> goals, team
        for (Match m : matches) {
            if (m.focus() != focus || !m.started()) continue;
            for (List<Object> g : m.goals()) {
                if (g.size() > 3 && str(g.get(3)).equals("own-goal")) continue;
                long team = num(g.get(1)) == 1 ? m.home() : m.away();
                count.computeIfAbsent(num(g.get(2)), k -> new long[]{0, team})[0]++;
            }
        }
        List<Object> data = new ArrayList<>();
        count.entrySet().stream()
                .filter(e -> players.containsKey(e.getKey()))
                .sorted(Comparator.comparingLong((Map.Entry<Long, long[]> e) -> -e.getValue()[0])
                        .thenComparing(e -> players.get(e.getKey()).last()))
                .forEach(e -> data.add(obj("teamMetadata", teamMeta(e.getValue()[1]), "players", List.of(obj(
                        "playerMetadata", playerMeta(players.get(e.getKey())),
                        "playerStats", obj("outcomeTotals", obj("pointsTotal", e.getValue()[0])))))));
        return obj("data", data);
    }

    /** almanac/all-time-ranking.json: the data's all-time rows, ranked by points. */
    Map<String, Object> allTime(long focus) {
        List<List<Object>> rows = new ArrayList<>(rows(allTime.get(String.valueOf(focus))));
        rows.sort(Comparator.comparingLong(r -> -num(r.get(1))));
        List<Object> data = new ArrayList<>();
        for (int k = 0; k < rows.size(); k++) {
            List<Object> r = rows.get(k);
            data.add(obj("teamMetadata", teamMeta(num(r.get(0))), "teamStats", obj("rank", obj("value", k + 1),
                    "eventsPlayed", num(r.get(2)), "outcomeTotals", obj("pointsTotal", num(r.get(1)),
                            "pointsFor", num(r.get(3)), "pointsAgainst", num(r.get(4))))));
        }
        return obj("data", data);
    }

    // ---- teams, squads, leagues ------------------------------------------------------------------

    Map<String, Object> teamList(long focus) {
        League lg = leagues.get(focus);
        List<Object> data = new ArrayList<>();
        if (lg != null) for (long t : lg.teams()) data.add(obj("teamMetadata", teamMeta(t)));
        return obj("data", data);
    }

    /** squad.json: the team's players grouped by role, each with its current contract. */
    Map<String, Object> squad(Team t) {
        Map<String, Object> groups = new LinkedHashMap<>();
        for (String role : ROLES) {
            List<Object> ps = new ArrayList<>();
            for (Player p : t.players())
                if (p.role().equals(role))
                    ps.add(obj("playerMetadata", playerMeta(p), "currentContract", obj("team", obj("id", t.id(),
                            "name", t.name(), "emblem", obj("large", IMG + "team/" + t.id() + ".png")))));
            if (!ps.isEmpty()) groups.put(role, ps);
        }
        return obj("data", groups);
    }

    Map<String, Object> leagueList() {
        List<Object> data = new ArrayList<>();
        for (League l : leagues.values())
            data.add(obj("id", l.id(), "version", l.version(), "league", l.name(), "league_short", l.shortName(),
                    "coremedia_id", l.coremedia(), "focus", String.valueOf(l.focus()), "type", l.type()));
        return obj("data", data);
    }
}
