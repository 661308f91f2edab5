/*
 * Holds short idiom entries, each a Phrase with a title and a text, grouped per season in four
 * static lists of groups. Calling init once with an Activity builds all four lists, and getPhrases
 * then hands back the list chosen by the static currentSeason value. Each season list is an
 * ArrayList whose elements are ArrayLists of Phrase objects, so callers cast twice to reach a
 * title or text. Before init runs, all four lists are null, and so is whatever getPhrases returns.
 */
package com.rendarex;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * data about seasons
 */
public abstract class SeasonData {
    /**
     * phrase with title and text
     */
    public static class Phrase {
        /**
         * constructor
         */
        public Phrase(String title, String text) {
            // Fields are assigned as given with no checks, so a null title or text is stored as
            // null.
            this.title = title;
            this.text = text;
        }

        /**
         * title
         */
        public String title;

        /**
         * main text
         */
        public String text;
    }

    /**
     * current season: spring is 0, summer is 1, autumn is 2 and winter is 3
     */
    public static int currentSeason;

    /**
     * @return all phrases of current season in array of groups
     */
    public static ArrayList getPhrases(){
        // Only 0, 1 and 2 are matched exactly; any other value falls through to winter, e.g.
        // currentSeason = 5 or -1 returns winterPhrases.
        if ( currentSeason == 0 ) return springPhrases;
        if ( currentSeason == 1 ) return summerPhrases;
        if ( currentSeason == 2 ) return autumnPhrases;
        // This returns the shared static list itself, so a caller that adds or removes groups
        // changes what every later caller sees.
        return winterPhrases;
    }

    /**
     * phrases of spring
     */
    public static ArrayList springPhrases;

    /**
     * phrases of summer
     */
    public static ArrayList summerPhrases;

    /**
     * phrases of autumn
     */
    public static ArrayList autumnPhrases;

    /**
     * phrases of winter
     */
    public static ArrayList winterPhrases;

    /*
    * stores the context and fills the phrase containers
    * */
    private static Context appContext;
    /**
     * The application context is kept instead of the activity, so the static field does not hold
     * on to an activity that may be destroyed.
     */
    public static void init(Activity mainActivity){
        appContext = mainActivity.getApplicationContext();
        // Each call builds new lists and replaces the old ones, so references obtained earlier
        // from getPhrases keep pointing at the previous lists.
        fillPhrases();
    }

    /**
     * create and fill containers of phrases for 4 seasons.
     */
    private static void fillPhrases(){
        // A new outer list is created first, so repeated fills never append to groups from an
        // earlier call.
        springPhrases = new ArrayList();
        // Each group is appended empty, and the following adds go through get(size()-1), so
        // phrases always land in the newest group; adding the next group before these lines would
        // move them.
        springPhrases.add(new ArrayList());
        ((ArrayList)springPhrases.get(springPhrases.size()-1))
                .add(new Phrase("半晴半阴",
                        "又晴又阴，阴晴不定。形容春天至初夏季节阴晴不定的天气。"));
        ((ArrayList)springPhrases.get(springPhrases.size()-1))
                .add(new Phrase("春风雨露",
                        "像春天的风和雨滴露水那样滋润着万物的生长；旧常用以比喻恩泽。"));

        // The second spring group; every spring group holds exactly two phrases.
        springPhrases.add(new ArrayList());
        ((ArrayList)springPhrases.get(springPhrases.size()-1))
                .add(new Phrase("春光明媚",
                        "明媚：美好，可爱。形容春天的景物鲜明可爱。"));
        ((ArrayList)springPhrases.get(springPhrases.size()-1))
                .add(new Phrase("春回大地",
                        "好像春天又回到大地。形容严寒已过，温暖和生机又来到人间。"));

        // Same pattern: the empty group is appended before its phrases so size()-1 points at it.
        springPhrases.add(new ArrayList());
        ((ArrayList)springPhrases.get(springPhrases.size()-1))
                .add(new Phrase("春华秋实",
                        "指春天开花，秋天结实。比喻文采与德行，又引申学识渊博，品高行纯，也比喻事物的因果关系。"));
        ((ArrayList)springPhrases.get(springPhrases.size()-1))
                .add(new Phrase("春花秋月",
                    "春天的花朵，秋天的月亮；泛指春季与秋季的美景。"));

        // Fourth spring group.
        springPhrases.add(new ArrayList());
        ((ArrayList)springPhrases.get(springPhrases.size()-1))
                .add(new Phrase("春暖花开",
                        "原义是说春景美丽，现在常用来比喻有利于工作或学习的大好形势。"));
        ((ArrayList)springPhrases.get(springPhrases.size()-1))
                .add(new Phrase("春暖花香",
                        "春天气候温暖，百花盛开，花香袭人。"));

        // Fifth spring group; its first text is built by joining two string literals with +, which
        // gives a single string.
        springPhrases.add(new ArrayList());
        ((ArrayList)springPhrases.get(springPhrases.size()-1))
                .add(new Phrase("春兰秋菊",
                        "春天的兰花，秋天的菊花。原指花只能艳于一时，不能永久开放。" +
                                "后比喻两种不同的事物各有自己的独特美和长处，互相间不能比较高低上下。"));
        ((ArrayList)springPhrases.get(springPhrases.size()-1))
                .add(new Phrase("春去东来",
                        "春天过去，冬天来临。形容时光流逝。"));

        // Sixth and last spring group, so spring ends with 6 groups and 12 phrases.
        springPhrases.add(new ArrayList());
        ((ArrayList)springPhrases.get(springPhrases.size()-1))
                .add(new Phrase("春笋怒发",
                        "指春天的竹笋迅速茂盛地生长。比喻好事层出不穷地产生。"));
        ((ArrayList)springPhrases.get(springPhrases.size()-1))
                .add(new Phrase("春色满园",
                        "整个园子里一片春天的景色。比喻到处是欣欣向荣的景象。"));

        // Summer uses the same group-then-phrases pattern as spring.
        summerPhrases = new ArrayList();
        // First summer group of two phrases.
        summerPhrases.add(new ArrayList());
        ((ArrayList)summerPhrases.get(summerPhrases.size()-1))
                .add(new Phrase("烈日炎炎",
                        "形容天气非常炎热，太阳照在身上像被火焰炙烤一般。"));
        ((ArrayList)summerPhrases.get(summerPhrases.size()-1))
                .add(new Phrase("蝉不知雪",
                        "知了夏天生，秋天死，看不到雪。比喻人见闻不广。"));

        // Second summer group.
        summerPhrases.add(new ArrayList());
        ((ArrayList)summerPhrases.get(summerPhrases.size()-1))
                .add(new Phrase("春去夏来",
                        "春天过去，夏天到来。形容时光流逝。"));
        ((ArrayList)summerPhrases.get(summerPhrases.size()-1))
                .add(new Phrase("冬暖夏清",
                        "冬天使父母温暖，夏天使父母凉爽；指人子孝道；亦泛称冬温夏凉。"));

        // Third summer group.
        summerPhrases.add(new ArrayList());
        ((ArrayList)summerPhrases.get(summerPhrases.size()-1))
                .add(new Phrase("冬日夏云",
                        "冬天的太阳，夏天的云层；比喻人态度温和可亲，使人愿意接近。"));
        ((ArrayList)summerPhrases.get(summerPhrases.size()-1))
                .add(new Phrase("火伞高张",
                        "形容夏天烈日当空，十分炎热。"));

        // Fourth summer group.
        summerPhrases.add(new ArrayList());
        ((ArrayList)summerPhrases.get(summerPhrases.size()-1))
                .add(new Phrase("青衫凉笠",
                        "比喻夏天的衣服和帽子。"));
        ((ArrayList)summerPhrases.get(summerPhrases.size()-1))
                .add(new Phrase("寒来暑往",
                        "指寒冷的冬季来临了，暑热的夏日过去了；形容时间的不停流逝。"));

        // Fifth and last summer group, so summer holds 5 groups and 10 phrases.
        summerPhrases.add(new ArrayList());
        ((ArrayList)summerPhrases.get(summerPhrases.size()-1))
                .add(new Phrase("冬箑夏炉",
                        "冬天搧扇子，夏天生火炉。比喻做事不符合当时的需要，费了力气而得不到好处。"));
        ((ArrayList)summerPhrases.get(summerPhrases.size()-1))
                .add(new Phrase("炎天暑月",
                        "指炎热的夏天。民间把出梅后到入伏前的那些日子叫“炎天”。"));

        // Autumn starts its own outer list in the same way.
        autumnPhrases = new ArrayList();
        // First autumn group.
        autumnPhrases.add(new ArrayList());
        ((ArrayList)autumnPhrases.get(autumnPhrases.size()-1))
                .add(new Phrase("金风飒飒",
                        "金风：指秋天的风。古时以阴阳五行解释季节，秋为金。飒飒：风声。"));
        ((ArrayList)autumnPhrases.get(autumnPhrases.size()-1))
                .add(new Phrase("金风送爽",
                        "金风：指秋天的风。古时以阴阳五行解释季节，秋为金。指秋天带来了凉意"));

        // Second autumn group; one title here also appears among the spring groups, with a
        // different text, as a separate Phrase object.
        autumnPhrases.add(new ArrayList());
        ((ArrayList)autumnPhrases.get(autumnPhrases.size()-1))
                .add(new Phrase("秋月春风",
                        "秋夜的月，春日的风。泛指美好的时光。"));
        ((ArrayList)autumnPhrases.get(autumnPhrases.size()-1))
                .add(new Phrase("春花秋月",
                        "指春秋季节的美景。也泛指美好的时光。"));

        // Third autumn group.
        autumnPhrases.add(new ArrayList());
        ((ArrayList)autumnPhrases.get(autumnPhrases.size()-1))
                .add(new Phrase("秋高气爽",
                        "形容秋天晴空万里，天气凉爽。"));
        ((ArrayList)autumnPhrases.get(autumnPhrases.size()-1))
                .add(new Phrase("丹桂飘香",
                        "指桂树开花，香飘到十里外。现在形容某件事物出名，人人皆知。"));

        // Fourth autumn group.
        autumnPhrases.add(new ArrayList());
        ((ArrayList)autumnPhrases.get(autumnPhrases.size()-1))
                .add(new Phrase("霜天红叶",
                        "形容秋季天气寒冷，但是树叶却变得红艳。"));
        ((ArrayList)autumnPhrases.get(autumnPhrases.size()-1))
                .add(new Phrase("红衰翠减",
                        "红花衰败，绿叶减少。 形容春尽花残或初秋百花凋谢的景象。"));

        // The last autumn group gets a single phrase, so code reading these groups cannot assume
        // every group has two entries; autumn holds 5 groups and 9 phrases.
        autumnPhrases.add(new ArrayList());
        ((ArrayList)autumnPhrases.get(autumnPhrases.size()-1))
                .add(new Phrase("林寒涧肃",
                        "意思是指树林和山涧显出一片清凉和寂静。"));

        // Winter is filled last; getPhrases returns this list for any season value other than 0, 1
        // or 2.
        winterPhrases = new ArrayList();
        // First winter group; its first text uses escaped double quotes inside the literal.
        winterPhrases.add(new ArrayList());
        ((ArrayList)winterPhrases.get(winterPhrases.size()-1))
                .add(new Phrase("六出纷飞",
                        "六出：雪花六角，因此别称\"六出\"。纷飞：散乱到处飞扬。形容大雪纷纷。"));
        ((ArrayList)winterPhrases.get(winterPhrases.size()-1))
                .add(new Phrase("寒风侵肌",
                        "形容天气寒冷。"));

        // Second winter group.
        winterPhrases.add(new ArrayList());
        ((ArrayList)winterPhrases.get(winterPhrases.size()-1))
                .add(new Phrase("千里冰封",
                        "形容冰天雪地，一眼望去，一片白茫茫的。"));
        ((ArrayList)winterPhrases.get(winterPhrases.size()-1))
                .add(new Phrase("朔风凛冽",
                        "朔风：北方吹来的寒风。凛冽：寒冷刺骨。极为寒冷的北风。"));

        // Third winter group.
        winterPhrases.add(new ArrayList());
        ((ArrayList)winterPhrases.get(winterPhrases.size()-1))
                .add(new Phrase("天寒地冻",
                        "形容天气极为寒冷。"));
        ((ArrayList)winterPhrases.get(winterPhrases.size()-1))
                .add(new Phrase("冰雪严寒",
                        "指冰天雪地，天气寒冷。"));

        // Fourth winter group.
        winterPhrases.add(new ArrayList());
        ((ArrayList)winterPhrases.get(winterPhrases.size()-1))
                .add(new Phrase("寒冬腊月",
                        "指的是一年天气最冷的时候,泛指寒冷的冬季。"));
        ((ArrayList)winterPhrases.get(winterPhrases.size()-1))
                .add(new Phrase("山寒水冷",
                        "形容冬天冷冷清清的景象。"));

        // Fifth winter group.
        winterPhrases.add(new ArrayList());
        ((ArrayList)winterPhrases.get(winterPhrases.size()-1))
                .add(new Phrase("鹅毛大雪",
                        "像鹅毛一样的雪花，形容雪下得大而猛。"));
        ((ArrayList)winterPhrases.get(winterPhrases.size()-1))
                .add(new Phrase("春去冬来",
                        "春天过去，冬天到来。形容时光流逝。"));

        // The sixth winter group has one phrase, giving winter 6 groups and 11 phrases.
        winterPhrases.add(new ArrayList());
        ((ArrayList)winterPhrases.get(winterPhrases.size()-1))
                .add(new Phrase("冬温夏清",
                        "冬天使父母温暖，夏天使父母凉爽；指人子孝道；亦泛称冬暖夏凉。"));
    }
}
