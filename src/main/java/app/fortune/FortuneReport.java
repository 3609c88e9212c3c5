/*
 * Builds text readings from four two-character codes by running long, fixed-order chains of rule
 * checks and collecting at most one message per rule group that fires. The constructor validates
 * the codes and splits each one into a head (first character) and a tail (second character). It
 * then creates PlanetRules, HouseRules, AspectRules and a ReadingCounter. Every collect method
 * asks counter.getSetting whether a group is enabled and which variant applies, then consults one
 * of the rule helpers. Messages go into a MessageList that drops repeats and keeps first-insertion
 * order, and each build method joins one collected list into a single String. Per-subject readings
 * call collectSecondary and then collectPrimary with a mode number: 1 male, 2 female, 3 year, 4
 * month.
 */
package app.fortune;

import android.content.Context;

import app.config.AppConfig;
import app.lunar.calendar.CalendarTables;
import app.util.StringUtils;

import java.util.ArrayList;

/**
 * Holds the parsed codes and the rule helpers for one reading. The collect and build methods only
 * work on an instance whose constructor got past its validation, because they dereference counter
 * and the rule helpers without checking for null.
 */
public class FortuneReport {

    /**
     * Full two-character codes as passed to the constructor; they stay empty when validation
     * fails. Besides being split below, maleCode, femaleCode, yearCode and monthCode are passed
     * whole to checks such as matchesCodeSign, codesHaveAffinity, matchesCodePeak and the
     * valueHas... aspect checks.
     */
    public String maleCode = "";
    public String femaleCode = "";
    public String yearCode = "";
    public String monthCode = "";
    /**
     * Single-character halves of the codes: head is substring(0, 1) and tail is substring(1, 2).
     * For a code "XY" the head is "X" and the tail is "Y". Most groups below pair one head,
     * usually yearHead or maleHead, with the tails of all four codes.
     */
    public String maleHead = "";
    public String maleTail = "";
    public String femaleHead = "";
    public String femaleTail = "";
    public String yearHead = "";
    public String yearTail = "";
    public String monthHead = "";
    public String monthTail = "";
    /**
     * Optional fifth code. dayFlag keeps the whole code and dayTail its second character, but only
     * when it is exactly two characters long; otherwise both keep their initial value. The day
     * comparison in collectPlanetMessages then works with that initial value.
     */
    public String dayFlag = "";
    public String dayTail = "";

    /**
     * Rule helpers and the setting source. They stay null when the constructor returns early.
     * Every collect method calls counter.getSetting first, so calling one on such an instance
     * throws NullPointerException.
     */
    public HouseRules houseRules = null;
    public PlanetRules planetRules = null;
    public AspectRules aspectRules = null;
    public ReadingCounter counter = null;
    /**
     * Static fields, so one birth date is shared by every FortuneReport instance. collectEntries,
     * and collectPrimary in mode 3, pass year, month and day to the date-based range checks. The
     * declared values apply until something assigns these fields.
     */
    public static int birthYear = 2021;
    public static int birthMonth = 1;
    public static int birthDay = 1;
    /**
     * Primary range, given as start, end, midpoint and span, and always passed as a group of four
     * to the rangeCovers/rangeTouches checks and to DateRangeMatcher. As static longs they start
     * at 0. This class only reads them.
     */
    public static long rangeStart;
    public static long rangeEnd;
    public static long rangeMid;
    public static long rangeSpan;
    /**
     * Alternate range with the same four-part shape as the primary one. It is used by
     * altRangeCoversDate and altRangeCoversValue, and by DateRangeMatcher under setting 4 in
     * collectPrimary.
     */
    public static long altStart;
    public static long altEnd;
    public static long altMid;
    public static long altSpan;
    /**
     * Single value compared against a range by the value-based checks: rangeCoversValue,
     * rangeTouchesValue, altRangeCoversValue and DateRangeMatcher.
     */
    public static long baseValue;

    /**
     * Validation runs before any field is assigned, so a rejected call leaves every code empty and
     * every helper null. mode_ must be 0 or 1, and m1 to m4 must be non-null and exactly two
     * characters long. dayFlag_ is optional and never causes rejection.
     */
    public FortuneReport(int mode_, String m1, String m2, String m3, String m4, String dayFlag_, Context context) {
        // All four null checks come first, so length() below is only reached for non-null strings.
        if(m1 == null || m2 == null || m3 == null || m4 == null) {
            return;
        }
        if(m1.length() != 2 || m2.length() != 2 || m3.length() != 2 || m4.length() != 2) {
            return;
        }
        // Only modes 0 and 1 are accepted. HouseRules and collectPlanetMessages branch on this
        // value through rules.mode. The per-subject mode numbers 1 to 4 used by collectSecondary
        // and collectPrimary are a separate parameter.
        if(mode_ != 0 && mode_ != 1) {
            return;
        }

        maleCode = m1;
        femaleCode = m2;
        yearCode = m3;
        monthCode = m4;
        // A null dayFlag_, or one of any other length, is ignored rather than rejected, so the
        // report still builds without a day code.
        if(dayFlag_ != null && dayFlag_.length() == 2) {
            dayFlag = dayFlag_;
            dayTail = dayFlag_.substring(1, 2);
        }

        // With m1 = "AB", maleHead becomes "A" and maleTail becomes "B". The length check above
        // guarantees that both substrings exist for each of the four codes.
        maleHead = maleCode.substring(0, 1);
        maleTail = maleCode.substring(1, 2);
        femaleHead = femaleCode.substring(0, 1);
        femaleTail = femaleCode.substring(1, 2);
        yearHead = yearCode.substring(0, 1);
        yearTail = yearCode.substring(1, 2);
        monthHead = monthCode.substring(0, 1);
        monthTail = monthCode.substring(1, 2);
        // Each helper receives the mode and the four raw codes and does its own parsing. They are
        // created after validation, so a rejected call creates none of them.
        planetRules = new PlanetRules(mode_, m1, m2, m3, m4);
        houseRules = new HouseRules(mode_, m1, m2, m3, m4);
        aspectRules = new AspectRules(mode_, m1, m2, m3, m4);
        // The Context is only handed to ReadingCounter. The counter supplies the per-group setting
        // that gates every check below.
        counter = new ReadingCounter(context);
    }

    /**
     * Concatenates the messages in list order and appends the separator literal between
     * neighbours. A null list and an empty list both give an empty result; one item gives that
     * item alone. Repeated String += creates a new string per item, so the cost grows with the
     * square of the total length.
     */
    public String join(ArrayList<String> messages) {
        String result = "";
        if(messages == null) {
            return "";
        }
        for(int i = 0; i < messages.size(); i++) {
            if(i > 0) {
                result += "";
            }
            result += messages.get(i);
        }
        return result;
    }

    // Keeps messages in insertion order, skipping duplicates.
    public class MessageList {
        /**
         * Backing list. The collect methods return it directly, so callers receive and may extend
         * this same list object.
         */
        public ArrayList<String> items = null;

        public MessageList() {
            items = new ArrayList<>();
        }

        /**
         * Linear scan with equals, so each add costs O(n), and a message equal to an earlier one
         * keeps its first position. For example, adding A, B, A leaves [A, B].
         */
        public void addUnique(String message) {
            for(int i = 0; i < items.size(); i++) {
                if(items.get(i).equals(message)) {
                    return;
                }
            }
            items.add(message);
        }
    }

    /**
     * Whole-report planet reading. It walks each rule group in a fixed order and queries
     * counter.getSetting again before each group. A setting of 0 or less skips the group, 1 to 4
     * select a variant, and a value with no matching branch adds nothing. Most groups OR one check
     * over several tails, so a group contributes one message however many tails match.
     */
    public ArrayList<String> collectEntries(boolean detailLevel) {
        MessageList messages = new MessageList();
        // Each group assigns found before reading it, so no result carries over from one group to
        // the next.
        boolean found;
        // The setting is stored once per group, so every branch inside the group compares against
        // the same value. The one-line groups further down call getSetting inline in their
        // condition instead.
        int setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1) {
                // Separate if statements, rather than ||, make all four pairHasStrength calls run.
                // The result equals an OR of yearHead paired with each of the four tails.
                found = planetRules.pairHasStrength(yearHead, maleTail);
                if (planetRules.pairHasStrength(yearHead, femaleTail)) found = true;
                if (planetRules.pairHasStrength(yearHead, yearTail)) found = true;
                if (planetRules.pairHasStrength(yearHead, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
            // Setting 2 has the same four-tail shape as setting 1, using pairHasWeakness; setting
            // 3 below uses pairHasNeutral.
            if (setting == 2) {
                found = planetRules.pairHasWeakness(yearHead, maleTail);
                if (planetRules.pairHasWeakness(yearHead, femaleTail)) found = true;
                if (planetRules.pairHasWeakness(yearHead, yearTail)) found = true;
                if (planetRules.pairHasWeakness(yearHead, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
            if (setting == 3) {
                found = planetRules.pairHasNeutral(yearHead, maleTail);
                if (planetRules.pairHasNeutral(yearHead, femaleTail)) found = true;
                if (planetRules.pairHasNeutral(yearHead, yearTail)) found = true;
                if (planetRules.pairHasNeutral(yearHead, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        // Setting 1 is a tail-free check. Setting 2 looks only at the year and month tails; the
        // male and female tails take no part.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && planetRules.hasEarlyBond()) messages.addUnique("");
            if (setting == 2 && (planetRules.matchesTailBond(yearTail) || planetRules.matchesTailBond(monthTail))) messages.addUnique("");
        }
        String text = "";
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && planetRules.hasRisingSign()) messages.addUnique("");
            // Rising and falling are each ORed over the female, year and month tails, then
            // combined. Only rising adds its own message. Only falling assigns text and adds it.
            // When both hold, the else branch adds text as it was initialised before this group,
            // because the assignment inside the falling branch is skipped.
            if (setting == 2) {
                boolean rising = planetRules.matchesTailRise(femaleTail);
                if (planetRules.matchesTailRise(yearTail)) rising = true;
                if (planetRules.matchesTailRise(monthTail)) rising = true;
                boolean falling = planetRules.matchesTailFall(femaleTail);
                if (planetRules.matchesTailFall(yearTail)) falling = true;
                if (planetRules.matchesTailFall(monthTail)) falling = true;
                if (!rising || !falling) {
                    if (rising) messages.addUnique("");
                    if (falling) {
                        text = "";
                        messages.addUnique(text);
                    }
                } else {
                    messages.addUnique(text);
                }
            }
        }
        // Setting 1 pairs yearTail with the other three tails. Setting 2 also adds the three pairs
        // led by maleTail, six ordered pairs in all. Argument order matters: (yearTail, maleTail)
        // and (maleTail, yearTail) are both tried.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1) {
                found = planetRules.tailsHaveFlow(yearTail, maleTail);
                if (planetRules.tailsHaveFlow(yearTail, femaleTail)) found = true;
                if (planetRules.tailsHaveFlow(yearTail, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
            if (setting == 2) {
                found = planetRules.tailsHaveFlow(maleTail, femaleTail);
                if (planetRules.tailsHaveFlow(maleTail, yearTail)) found = true;
                if (planetRules.tailsHaveFlow(maleTail, monthTail)) found = true;
                if (planetRules.tailsHaveFlow(yearTail, maleTail)) found = true;
                if (planetRules.tailsHaveFlow(yearTail, femaleTail)) found = true;
                if (planetRules.tailsHaveFlow(yearTail, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        // Veil is tested on the female, year and month tails; maleTail is not included.
        if (counter.getSetting("", detailLevel) > 0) {
            found = planetRules.matchesTailVeil(femaleTail);
            if (planetRules.matchesTailVeil(yearTail)) found = true;
            if (planetRules.matchesTailVeil(monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        // Setting 1 checks trail on the male, female and month tails. Setting 2 checks trace on
        // the female, year and month tails, so each variant leaves out a different code.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1) {
                found = planetRules.matchesTailTrail(maleTail);
                if (planetRules.matchesTailTrail(femaleTail)) found = true;
                if (planetRules.matchesTailTrail(monthTail)) found = true;
                if (found) messages.addUnique("");
            }
            if (setting == 2) {
                found = planetRules.matchesTailTrace(femaleTail);
                if (planetRules.matchesTailTrace(yearTail)) found = true;
                if (planetRules.matchesTailTrace(monthTail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        // Setting 1 tests the single pair (yearHead, monthTail). Setting 2 tests yearHead against
        // all four tails. Unlike the found-based groups, each match adds on its own, and addUnique
        // collapses equal texts.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && planetRules.pairHasGuard(yearHead, monthTail)) messages.addUnique("");
            if (setting == 2) {
                if (planetRules.pairHasContrast(yearHead, maleTail)) messages.addUnique("");
                if (planetRules.pairHasContrast(yearHead, femaleTail)) messages.addUnique("");
                if (planetRules.pairHasContrast(yearHead, yearTail)) messages.addUnique("");
                if (planetRules.pairHasContrast(yearHead, monthTail)) messages.addUnique("");
            }
        }
        // Groups without variants need only a positive setting before their rule check.
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasCrossing()) messages.addUnique("");
        // Settings 2 to 4 split one check by which full code it tests: 2 tests the male or the
        // year code, 3 the male code only, and 4 the year code only.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && planetRules.hasWarmWind()) messages.addUnique("");
            if (setting == 2 && (planetRules.matchesCodeSign(maleCode) || planetRules.matchesCodeSign(yearCode))) messages.addUnique("");
            if (setting == 3 && planetRules.matchesCodeSign(maleCode)) messages.addUnique("");
            if (setting == 4 && planetRules.matchesCodeSign(yearCode)) messages.addUnique("");
        }
        // Four variants. 1 compares full codes with codesHaveAffinity, 2 pairs yearTail with the
        // other tails, 3 pairs maleTail with the other tails, and 4 runs both the 2 and 3
        // pairings. Each match adds independently.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1) {
                if (planetRules.codesHaveAffinity(yearCode, maleCode)) messages.addUnique("");
                if (planetRules.codesHaveAffinity(yearCode, femaleCode)) messages.addUnique("");
                if (planetRules.codesHaveAffinity(yearCode, monthCode)) messages.addUnique("");
            }
            if (setting == 2) {
                if (planetRules.pairHasContrast(yearTail, maleTail)) messages.addUnique("");
                if (planetRules.pairHasContrast(yearTail, femaleTail)) messages.addUnique("");
                if (planetRules.pairHasContrast(yearTail, monthTail)) messages.addUnique("");
            }
            if (setting == 3) {
                if (planetRules.pairHasContrast(maleTail, femaleTail)) messages.addUnique("");
                if (planetRules.pairHasContrast(maleTail, yearTail)) messages.addUnique("");
                if (planetRules.pairHasContrast(maleTail, monthTail)) messages.addUnique("");
            }
            if (setting == 4) {
                if (planetRules.pairHasContrast(maleTail, femaleTail)) messages.addUnique("");
                if (planetRules.pairHasContrast(maleTail, yearTail)) messages.addUnique("");
                if (planetRules.pairHasContrast(maleTail, monthTail)) messages.addUnique("");
                if (planetRules.pairHasContrast(yearTail, maleTail)) messages.addUnique("");
                if (planetRules.pairHasContrast(yearTail, femaleTail)) messages.addUnique("");
                if (planetRules.pairHasContrast(yearTail, monthTail)) messages.addUnique("");
            }
        }
        // Two tail-free variants: hasFirmBond for setting 1 and hasNightBond for setting 2.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && planetRules.hasFirmBond()) messages.addUnique("");
            if (setting == 2 && planetRules.hasNightBond()) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasFreshWater()) messages.addUnique("");
        // Setting 2 checks the gate on the year and month tails, with short-circuit ||.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && planetRules.hasDayBond()) messages.addUnique("");
            if (setting == 2 && (planetRules.matchesTailGate(yearTail) || planetRules.matchesTailGate(monthTail))) messages.addUnique("");
        }
        // The six groups that follow share one shape: a single tail check ORed over the female,
        // year and month tails, adding one message per group.
        if (counter.getSetting("", detailLevel) > 0) {
            found = planetRules.matchesTailLight(femaleTail);
            if (planetRules.matchesTailLight(yearTail)) found = true;
            if (planetRules.matchesTailLight(monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0) {
            found = planetRules.matchesTailOrbit(femaleTail);
            if (planetRules.matchesTailOrbit(yearTail)) found = true;
            if (planetRules.matchesTailOrbit(monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0) {
            found = planetRules.matchesTailShade(femaleTail);
            if (planetRules.matchesTailShade(yearTail)) found = true;
            if (planetRules.matchesTailShade(monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0) {
            found = planetRules.matchesTailMark(femaleTail);
            if (planetRules.matchesTailMark(yearTail)) found = true;
            if (planetRules.matchesTailMark(monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0) {
            found = planetRules.matchesTailLine(femaleTail);
            if (planetRules.matchesTailLine(yearTail)) found = true;
            if (planetRules.matchesTailLine(monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0) {
            found = planetRules.matchesTailEdge(femaleTail);
            if (planetRules.matchesTailEdge(yearTail)) found = true;
            if (planetRules.matchesTailEdge(monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        // One getSetting call gates both checks, and each check can add its own message.
        if (counter.getSetting("", detailLevel) > 0) {
            if (planetRules.hasGuard()) messages.addUnique("");
            if (planetRules.hasOuterLink()) messages.addUnique("");
        }
        setting = counter.getSetting("", detailLevel);
        // Only setting 1 runs this pair; setting == 1 already implies setting > 0.
        if (setting > 0 && setting == 1) {
            if (planetRules.hasInnerFlame()) messages.addUnique("");
            if (planetRules.hasInnerLink()) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasWestWind()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasCrown()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasCentralSign()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasBridge()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasKeyStar()) messages.addUnique("");
        // hasSpringTide is reported under setting 1 and hasAutumnTide under setting 2.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && planetRules.hasSpringTide()) messages.addUnique("");
            if (setting == 2 && planetRules.hasAutumnTide()) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasTwinStar()) messages.addUnique("");
        // Setting 1 looks only at monthTail. Setting 2 ORs the core check over the female, year
        // and month tails.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && planetRules.matchesTailCore(monthTail)) messages.addUnique("");
            if (setting == 2) {
                found = planetRules.matchesTailCore(femaleTail);
                if (planetRules.matchesTailCore(yearTail)) found = true;
                if (planetRules.matchesTailCore(monthTail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        // Setting 2 extends setting 1's three yearTail pairs with three maleTail pairs, giving six
        // tailsHaveTension calls ORed into one message.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1) {
                found = planetRules.tailsHaveTension(yearTail, maleTail);
                if (planetRules.tailsHaveTension(yearTail, femaleTail)) found = true;
                if (planetRules.tailsHaveTension(yearTail, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
            if (setting == 2) {
                found = planetRules.tailsHaveTension(yearTail, maleTail);
                if (planetRules.tailsHaveTension(yearTail, femaleTail)) found = true;
                if (planetRules.tailsHaveTension(yearTail, monthTail)) found = true;
                if (planetRules.tailsHaveTension(maleTail, femaleTail)) found = true;
                if (planetRules.tailsHaveTension(maleTail, yearTail)) found = true;
                if (planetRules.tailsHaveTension(maleTail, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasColdWind()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasMeadow()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasStillWater()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasArrow()) messages.addUnique("");
        // Setting 1 is the tail-free hasAnvil check. Setting 2 ORs the seed check over the male,
        // year and month tails.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && planetRules.hasAnvil()) messages.addUnique("");
            if (setting == 2) {
                found = planetRules.matchesTailSeed(maleTail);
                if (planetRules.matchesTailSeed(yearTail)) found = true;
                if (planetRules.matchesTailSeed(monthTail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasBanner()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasNearCrossing()) messages.addUnique("");
        // Link and rift are tracked separately, so setting 2 can add up to two messages, each
        // built from three maleTail pairs. Setting 1 tests only the year/month pair, once for link
        // and once for rift.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1) {
                if (planetRules.tailsHaveLink(yearTail, monthTail)) messages.addUnique("");
                if (planetRules.tailsHaveRift(yearTail, monthTail)) messages.addUnique("");
            }
            if (setting == 2) {
                boolean linked = planetRules.tailsHaveLink(maleTail, femaleTail);
                if (planetRules.tailsHaveLink(maleTail, yearTail)) linked = true;
                if (planetRules.tailsHaveLink(maleTail, monthTail)) linked = true;
                boolean rift = planetRules.tailsHaveRift(maleTail, femaleTail);
                if (planetRules.tailsHaveRift(maleTail, yearTail)) rift = true;
                if (planetRules.tailsHaveRift(maleTail, monthTail)) rift = true;
                if (linked) messages.addUnique("");
                if (rift) messages.addUnique("");
            }
        }
        // Setting 2 repeats setting 1's root test on the year and month tails and adds an
        // independent hasEcho message.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && (planetRules.matchesTailRoot(yearTail) || planetRules.matchesTailRoot(monthTail))) messages.addUnique("");
            if (setting == 2) {
                if (planetRules.matchesTailRoot(yearTail) || planetRules.matchesTailRoot(monthTail)) messages.addUnique("");
                if (planetRules.hasEcho()) messages.addUnique("");
            }
        }
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasHearth()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasHiddenStar()) messages.addUnique("");
        // Only setting 1 reports hasQuietSign.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0 && setting == 1 && planetRules.hasQuietSign()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasSummit()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasGarden()) messages.addUnique("");
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && planetRules.hasSpringFlow()) messages.addUnique("");
            if (setting == 2 && planetRules.hasAutumnFlow()) messages.addUnique("");
        }
        // The number of pairs grows with the setting. 1 tests one pair, (yearHead, monthTail). 2
        // tests yearHead against four tails. 3 also tests maleHead against the same four, eight
        // calls in all.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && planetRules.pairHasSupport(yearHead, monthTail)) messages.addUnique("");
            if (setting == 2) {
                found = planetRules.pairHasSupport(yearHead, maleTail);
                if (planetRules.pairHasSupport(yearHead, femaleTail)) found = true;
                if (planetRules.pairHasSupport(yearHead, yearTail)) found = true;
                if (planetRules.pairHasSupport(yearHead, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
            if (setting == 3) {
                found = planetRules.pairHasSupport(yearHead, maleTail);
                if (planetRules.pairHasSupport(yearHead, femaleTail)) found = true;
                if (planetRules.pairHasSupport(yearHead, yearTail)) found = true;
                if (planetRules.pairHasSupport(yearHead, monthTail)) found = true;
                if (planetRules.pairHasSupport(maleHead, maleTail)) found = true;
                if (planetRules.pairHasSupport(maleHead, femaleTail)) found = true;
                if (planetRules.pairHasSupport(maleHead, yearTail)) found = true;
                if (planetRules.pairHasSupport(maleHead, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        // Blend follows the flow pattern: setting 1 uses three yearTail pairs, and setting 2 uses
        // six ordered pairs led by maleTail and yearTail.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1) {
                found = planetRules.tailsHaveBlend(yearTail, maleTail);
                if (planetRules.tailsHaveBlend(yearTail, femaleTail)) found = true;
                if (planetRules.tailsHaveBlend(yearTail, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
            if (setting == 2) {
                found = planetRules.tailsHaveBlend(maleTail, femaleTail);
                if (planetRules.tailsHaveBlend(maleTail, yearTail)) found = true;
                if (planetRules.tailsHaveBlend(maleTail, monthTail)) found = true;
                if (planetRules.tailsHaveBlend(yearTail, maleTail)) found = true;
                if (planetRules.tailsHaveBlend(yearTail, femaleTail)) found = true;
                if (planetRules.tailsHaveBlend(yearTail, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasRidge()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasRiver()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasFarCrossing()) messages.addUnique("");
        // Waxing and waning phases are alternatives chosen by setting 1 or 2.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && planetRules.hasWaxingPhase()) messages.addUnique("");
            if (setting == 2 && planetRules.hasWaningPhase()) messages.addUnique("");
        }
        // Steady and shifting gates are alternatives chosen by setting 1 or 2.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && planetRules.hasSteadyGate()) messages.addUnique("");
            if (setting == 2 && planetRules.hasShiftGate()) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasLateBond()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasUpperSign()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasLowerSign()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasLooseBond()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasLowTower()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasHighTower()) messages.addUnique("");
        // Union is tested on each code's own head/tail pair for the male, female and month codes;
        // the year pair is not included.
        if (counter.getSetting("", detailLevel) > 0) {
            found = planetRules.pairHasUnion(maleHead, maleTail);
            if (planetRules.pairHasUnion(femaleHead, femaleTail)) found = true;
            if (planetRules.pairHasUnion(monthHead, monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasLantern()) messages.addUnique("");
        // The range checks read the shared static fields, so their outcome depends on what was
        // assigned to those fields before this call, not only on this instance. Setting 1 uses the
        // birth date and setting 2 uses baseValue, both against the primary range.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && planetRules.rangeCoversDate(rangeStart, rangeEnd, rangeMid, rangeSpan, birthYear, birthMonth, birthDay)) messages.addUnique("");
            if (setting == 2 && planetRules.rangeCoversValue(rangeStart, rangeEnd, rangeMid, rangeSpan, baseValue)) messages.addUnique("");
        }
        // Four variants. 1 tests the primary range against the birth date with rangeTouchesDate, 2
        // the alternate range against the date, 3 the primary range against baseValue, and 4 the
        // alternate range against baseValue.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && planetRules.rangeTouchesDate(rangeStart, rangeEnd, rangeMid, rangeSpan, birthYear, birthMonth, birthDay)) messages.addUnique("");
            if (setting == 2 && planetRules.altRangeCoversDate(altStart, altEnd, altMid, altSpan, birthYear, birthMonth, birthDay)) messages.addUnique("");
            if (setting == 3 && planetRules.rangeTouchesValue(rangeStart, rangeEnd, rangeMid, rangeSpan, baseValue)) messages.addUnique("");
            if (setting == 4 && planetRules.altRangeCoversValue(altStart, altEnd, altMid, altSpan, baseValue)) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasNorthStar()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasSouthStar()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasOuterFlame()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasCompass()) messages.addUnique("");
        // Setting 1 tests balance on each code's own head/tail pair. Setting 2 passes the full
        // female and month codes to matchesCodePeak. Setting 3 is the single hasMirror check.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1) {
                found = planetRules.pairHasBalance(maleHead, maleTail);
                if (planetRules.pairHasBalance(femaleHead, femaleTail)) found = true;
                if (planetRules.pairHasBalance(yearHead, yearTail)) found = true;
                if (planetRules.pairHasBalance(monthHead, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
            if (setting == 2) {
                found = planetRules.matchesCodePeak(femaleCode);
                if (planetRules.matchesCodePeak(monthCode)) found = true;
                if (found) messages.addUnique("");
            }
            if (setting == 3 && planetRules.hasMirror()) messages.addUnique("");
        }
        // The remaining checks are tail-free PlanetRules predicates, each needing only a positive
        // setting.
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasOpeningMark()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasShelter()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasEastWind()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasWanderStar()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasOrchard()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasHarvest()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasValley()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasHarbor()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasDeepWater()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasClosingMark()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasThreshold()) messages.addUnique("");
        // Returns the MessageList's backing list itself, ordered by when each distinct message was
        // first added.
        return messages.items;
    }

    /**
     * Thin wrapper, like every build method here: it collects one list and flattens it with join.
     */
    public String buildEntryText(boolean detailFlag) {
        return join(collectEntries(detailFlag));
    }

    public String buildHouseText(boolean detailFlag) {
        return join(collectHouseMessages(detailFlag));
    }

    /**
     * House reading. It mixes HouseRules predicate methods with inline comparisons on the helper's
     * own fields (femaleTail, monthTail, yearHead, maleTail and mode). Most inline tests are
     * negated conjunctions. By De Morgan, !(g1 && g2 && ...), where each gi means "field A is not
     * in its list or field B is not in its list", holds when some group has both fields inside its
     * lists.
     */
    public ArrayList<String> collectHouseMessages(boolean detailFlag) {
        MessageList messages = new MessageList();
        int setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            // Reads as: mode is 1 and, for at least one of the four groups, femaleTail equals one
            // of that group's three literals and monthTail equals one of its three. && binds
            // tighter than ||, so mode != 1 alone makes the inner expression true and the negation
            // false.
            HouseRules rules = houseRules;
            if (!(rules.mode != 1
                    || (!rules.femaleTail.equals("") && !rules.femaleTail.equals("") && !rules.femaleTail.equals("")
                    || !rules.monthTail.equals("") && !rules.monthTail.equals("") && !rules.monthTail.equals(""))
                    && (!rules.femaleTail.equals("") && !rules.femaleTail.equals("") && !rules.femaleTail.equals("")
                    || !rules.monthTail.equals("") && !rules.monthTail.equals("") && !rules.monthTail.equals(""))
                    && (!rules.femaleTail.equals("") && !rules.femaleTail.equals("") && !rules.femaleTail.equals("")
                    || !rules.monthTail.equals("") && !rules.monthTail.equals("") && !rules.monthTail.equals(""))
                    && (!rules.femaleTail.equals("") && !rules.femaleTail.equals("") && !rules.femaleTail.equals("")
                    || !rules.monthTail.equals("") && !rules.monthTail.equals("") && !rules.monthTail.equals("")))) {
                messages.addUnique("");
            }
        }
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1) {
                HouseRules rules = houseRules;
                boolean found;
                // Only mode 0 can match; mode 1 sets found to false without calling naYin.
                if (rules.mode == 0) {
                    // CalendarTables.naYin receives the helper's male code. Only a three-character
                    // result is used: its third character is compared with monthTail in four
                    // combinations. A result of any other length sets found to false.
                    String label = CalendarTables.naYin(rules.maleCode);
                    if (label.length() == 3) {
                        String last = label.substring(2, 3);
                        found = last.equals("") && rules.monthTail.equals("")
                                || last.equals("") && (rules.monthTail.equals("") || rules.monthTail.equals(""))
                                || last.equals("") && rules.monthTail.equals("") || (last.equals("")
                                || last.equals("")) && (rules.monthTail.equals("") || rules.monthTail.equals(""));
                    } else {
                        found = false;
                    }
                } else {
                    found = false;
                }
                if (found) messages.addUnique("");
            }
            if (setting == 2) {
                HouseRules rules = houseRules;
                // Same negated-group form, gated on mode 0. It adds when, for some group, yearHead
                // is one of that group's listed values and monthTail is one of its listed values.
                // The last group lists four yearHead values.
                if (!(rules.mode != 0 || (!rules.yearHead.equals("") && !rules.yearHead.equals("") || !rules.monthTail.equals(""))
                        && (!rules.yearHead.equals("") && !rules.yearHead.equals("")
                        || !rules.monthTail.equals("") && !rules.monthTail.equals("")) && ((!rules.yearHead.equals("")
                        && !rules.yearHead.equals("") || !rules.monthTail.equals("")) && (!rules.yearHead.equals("")
                        && !rules.yearHead.equals("") && !rules.yearHead.equals("") && !rules.yearHead.equals("")
                        || !rules.monthTail.equals("") && !rules.monthTail.equals(""))))) {
                    messages.addUnique("");
                }
            }
        }
        if (counter.getSetting("", detailFlag) > 0) {
            // No mode gate here. There are four groups of four literals each, and the message is
            // added when femaleTail and monthTail both fall inside the same group.
            HouseRules rules = houseRules;
            if (!((!rules.femaleTail.equals("") && !rules.femaleTail.equals("") && !rules.femaleTail.equals("") && !rules.femaleTail.equals("")
                    || !rules.monthTail.equals("") && !rules.monthTail.equals("") && !rules.monthTail.equals("") && !rules.monthTail.equals(""))
                    && (!rules.femaleTail.equals("") && !rules.femaleTail.equals("")
                    && (!rules.femaleTail.equals("") && !rules.femaleTail.equals(""))
                    || !rules.monthTail.equals("") && !rules.monthTail.equals("") && !rules.monthTail.equals("") && !rules.monthTail.equals(""))
                    && (!rules.femaleTail.equals("") && !rules.femaleTail.equals("") && !rules.femaleTail.equals("") && !rules.femaleTail.equals("")
                    || !rules.monthTail.equals("") && !rules.monthTail.equals("") && !rules.monthTail.equals("") && !rules.monthTail.equals("")))) {
                messages.addUnique("");
            }
        }
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1) {
                HouseRules rules = houseRules;
                // Positive form: twelve exact (femaleTail, monthTail) pairs are ORed, and one
                // message is added if any pair matches.
                if (rules.femaleTail.equals("") && rules.monthTail.equals("") || rules.femaleTail.equals("") && rules.monthTail.equals("")
                        || rules.femaleTail.equals("") && rules.monthTail.equals("") || rules.femaleTail.equals("") && rules.monthTail.equals("")
                        || rules.femaleTail.equals("") && rules.monthTail.equals("") || rules.femaleTail.equals("") && rules.monthTail.equals("")
                        || rules.femaleTail.equals("") && rules.monthTail.equals("") || rules.femaleTail.equals("") && rules.monthTail.equals("")
                        || rules.femaleTail.equals("") && rules.monthTail.equals("") || rules.femaleTail.equals("") && rules.monthTail.equals("")
                        || rules.femaleTail.equals("") && rules.monthTail.equals("") || rules.femaleTail.equals("") && rules.monthTail.equals("")) {
                    messages.addUnique("");
                }
            }
            if (setting == 2) {
                HouseRules rules = houseRules;
                // Equivalent to femaleTail being one of two values and monthTail being one of two
                // values at the same time.
                if (!(!rules.femaleTail.equals("") && !rules.femaleTail.equals("") || !rules.monthTail.equals("") && !rules.monthTail.equals(""))) {
                    messages.addUnique("");
                }
            }
        }
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1) {
                HouseRules rules = houseRules;
                // Five negated groups on yearHead and monthTail. The third and fourth groups each
                // test a single monthTail value.
                if (!((!rules.yearHead.equals("") && !rules.yearHead.equals("") || !rules.monthTail.equals("") && !rules.monthTail.equals(""))
                        && (!rules.yearHead.equals("") && !rules.yearHead.equals("")
                        || !rules.monthTail.equals("") && !rules.monthTail.equals(""))
                        && (!rules.yearHead.equals("") && !rules.yearHead.equals("") || !rules.monthTail.equals(""))
                        && (!rules.yearHead.equals("") && !rules.yearHead.equals("") || !rules.monthTail.equals(""))
                        && (!rules.yearHead.equals("") && !rules.yearHead.equals("")
                        || !rules.monthTail.equals("") && !rules.monthTail.equals("")))) {
                    messages.addUnique("");
                }
            }
            if (setting == 2) {
                HouseRules rules = houseRules;
                // maleTail must equal one value and monthTail one of four values.
                if (rules.maleTail.equals("") && (rules.monthTail.equals("") || rules.monthTail.equals("") || rules.monthTail.equals("")
                        || rules.monthTail.equals(""))) {
                    messages.addUnique("");
                }
            }
        }
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1) {
                HouseRules rules = houseRules;
                // Four positive groups, each requiring femaleTail to be among three values
                // together with one particular monthTail value.
                if ((rules.femaleTail.equals("") || rules.femaleTail.equals("") || rules.femaleTail.equals("")) && rules.monthTail.equals("")
                        || (rules.femaleTail.equals("") || rules.femaleTail.equals("") || rules.femaleTail.equals(""))
                        && rules.monthTail.equals("") || (rules.femaleTail.equals("") || rules.femaleTail.equals("") || rules.femaleTail.equals(""))
                        && rules.monthTail.equals("") || (rules.femaleTail.equals("") || rules.femaleTail.equals("") || rules.femaleTail.equals(""))
                        && rules.monthTail.equals("")) {
                    messages.addUnique("");
                }
            }
            // From here on, the house checks call HouseRules methods gated by setting variants.
            // Paired methods such as isRising/isSetting let the setting choose which one is
            // reported.
            if (setting == 2 && houseRules.isFirmPlacement()) messages.addUnique("");
        }
        // Four directional variants, one for each setting value from 1 to 4.
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isNorthPlacement()) messages.addUnique("");
            if (setting == 2 && houseRules.isEastPlacement()) messages.addUnique("");
            if (setting == 3 && houseRules.isSouthPlacement()) messages.addUnique("");
            if (setting == 4 && houseRules.isWestPlacement()) messages.addUnique("");
        }
        // Checks without variants need only a positive setting.
        if (counter.getSetting("", detailFlag) > 0 && houseRules.isCentered()) messages.addUnique("");
        if (counter.getSetting("", detailFlag) > 0 && houseRules.isAnchored()) messages.addUnique("");
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isRising()) messages.addUnique("");
            if (setting == 2 && houseRules.isSetting()) messages.addUnique("");
        }
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isBalanced()) messages.addUnique("");
            if (setting == 2 && houseRules.isTilted()) messages.addUnique("");
        }
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isOpen()) messages.addUnique("");
            if (setting == 2 && houseRules.isClosed()) messages.addUnique("");
        }
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isBright()) messages.addUnique("");
            if (setting == 2 && houseRules.isDim()) messages.addUnique("");
        }
        setting = counter.getSetting("", detailFlag);
        // Three variants selected by setting 1, 2 or 3; a setting of 4 or more adds nothing.
        if (setting > 0) {
            if (setting == 1 && houseRules.isEarly()) messages.addUnique("");
            if (setting == 2 && houseRules.isMidway()) messages.addUnique("");
            if (setting == 3 && houseRules.isLate()) messages.addUnique("");
        }
        if (counter.getSetting("", detailFlag) > 0 && houseRules.isShared()) messages.addUnique("");
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isNear()) messages.addUnique("");
            if (setting == 2 && houseRules.isFar()) messages.addUnique("");
        }
        if (counter.getSetting("", detailFlag) > 0 && houseRules.isGuarded()) messages.addUnique("");
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isLight()) messages.addUnique("");
            if (setting == 2 && houseRules.isHeavy()) messages.addUnique("");
        }
        if (counter.getSetting("", detailFlag) > 0 && houseRules.isJoined()) messages.addUnique("");
        if (counter.getSetting("", detailFlag) > 0 && houseRules.isHeld()) messages.addUnique("");
        if (counter.getSetting("", detailFlag) > 0 && houseRules.isFree()) messages.addUnique("");
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isCalm()) messages.addUnique("");
            if (setting == 2 && houseRules.isRestless()) messages.addUnique("");
        }
        if (counter.getSetting("", detailFlag) > 0 && houseRules.isRooted()) messages.addUnique("");
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isWarm()) messages.addUnique("");
            if (setting == 2 && houseRules.isCool()) messages.addUnique("");
        }
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isWide()) messages.addUnique("");
            if (setting == 2 && houseRules.isNarrow()) messages.addUnique("");
        }
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isFull()) messages.addUnique("");
            if (setting == 2 && houseRules.isEmpty()) messages.addUnique("");
        }
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isSteady()) messages.addUnique("");
            if (setting == 2 && houseRules.isShifting()) messages.addUnique("");
        }
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isInward()) messages.addUnique("");
            if (setting == 2 && houseRules.isOutward()) messages.addUnique("");
        }
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isHigh()) messages.addUnique("");
            if (setting == 2 && houseRules.isLow()) messages.addUnique("");
        }
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isFirm()) messages.addUnique("");
            if (setting == 2 && houseRules.isLoose()) messages.addUnique("");
        }
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isWhole()) messages.addUnique("");
            if (setting == 2 && houseRules.isSplit()) messages.addUnique("");
        }
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isAligned()) messages.addUnique("");
            if (setting == 2 && houseRules.isCrossed()) messages.addUnique("");
        }
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isStrong()) messages.addUnique("");
            if (setting == 2 && houseRules.isWeak()) messages.addUnique("");
        }
        // isSealed has no variant pair and runs for any positive setting.
        if (counter.getSetting("", detailFlag) > 0 && houseRules.isSealed()) messages.addUnique("");
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isLinked()) messages.addUnique("");
            if (setting == 2 && houseRules.isParted()) messages.addUnique("");
        }
        // Three variants, as in the isEarly/isMidway/isLate group above.
        setting = counter.getSetting("", detailFlag);
        if (setting > 0) {
            if (setting == 1 && houseRules.isGrowing()) messages.addUnique("");
            if (setting == 2 && houseRules.isRipening()) messages.addUnique("");
            if (setting == 3 && houseRules.isFading()) messages.addUnique("");
        }
        if (counter.getSetting("", detailFlag) > 0 && houseRules.isRenewed()) messages.addUnique("");
        // The returned list keeps first-fired order; later duplicates were dropped by addUnique.
        return messages.items;
    }

    public String buildPlanetText(boolean detailLevel) {
        return join(collectPlanetMessages(detailLevel));
    }

    /**
     * Builds two lists: the aspect sign checks first, then a subset of collectEntries' planet
     * checks plus three inline tests. The planet messages are appended to the aspect list with
     * addAll, which does not go through addUnique, so a text present in both halves appears twice.
     */
    public ArrayList<String> collectPlanetMessages(boolean detailLevel) {
        MessageList aspectMessages = new MessageList();
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasHavenSign()) aspectMessages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasLinkSign()) aspectMessages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasFlowSign()) aspectMessages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasNotchSign()) aspectMessages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasQuestSign()) aspectMessages.addUnique("");
        // result refers to aspectMessages.items, so the addAll below extends that same list.
        ArrayList<String> result = aspectMessages.items;

        MessageList planetMessages = new MessageList();
        int setting = counter.getSetting("", detailLevel);
        // Only setting 2 reports hasNightBond here; other values add nothing.
        if (setting > 0 && setting == 2 && planetRules.hasNightBond()) planetMessages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasFreshWater()) planetMessages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasCentralSign()) planetMessages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasKeyStar()) planetMessages.addUnique("");
        setting = counter.getSetting("", detailLevel);
        if (setting > 0 && setting == 1 && planetRules.hasSpringTide()) planetMessages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasBanner()) planetMessages.addUnique("");
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && planetRules.hasSpringFlow()) planetMessages.addUnique("");
            if (setting == 2 && planetRules.hasAutumnFlow()) planetMessages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasUpperSign()) planetMessages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasLowerSign()) planetMessages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasLowTower()) planetMessages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasHighTower()) planetMessages.addUnique("");
        setting = counter.getSetting("", detailLevel);
        // Only setting 3 reports hasMirror here.
        if (setting > 0 && setting == 3 && planetRules.hasMirror()) planetMessages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && planetRules.hasCrossing()) planetMessages.addUnique("");
        // Same four code-sign variants as in collectEntries.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && planetRules.hasWarmWind()) planetMessages.addUnique("");
            if (setting == 2 && (planetRules.matchesCodeSign(maleCode) || planetRules.matchesCodeSign(yearCode))) planetMessages.addUnique("");
            if (setting == 3 && planetRules.matchesCodeSign(maleCode)) planetMessages.addUnique("");
            if (setting == 4 && planetRules.matchesCodeSign(yearCode)) planetMessages.addUnique("");
        }
        // Compares naYin(maleCode) with dayTail in four combinations, after reducing the label to
        // its third character when it is three characters long. A label of any other length is
        // compared whole. dayTail keeps its initial value when the constructor received no
        // two-character day code.
        if (counter.getSetting("", detailLevel) > 0) {
            PlanetRules rules = planetRules;
            String day = dayTail;
            String label = CalendarTables.naYin(rules.maleCode);
            if (label.length() == 3) {
                label = label.substring(2, 3);
            }
            if (label.equals("") && (day.equals("") || day.equals(""))
                    || (label.equals("") || label.equals("")) && day.equals("")
                    || label.equals("") && day.equals("") || label.equals("") && day.equals("")) {
                planetMessages.addUnique("");
            }
        }
        setting = counter.getSetting("", detailLevel);
        // Setting 2 only. yearCode must be one of eight full codes. If monthCode is one of the
        // same eight, the two codes must also be equal; otherwise the year match alone is enough.
        if (setting > 0 && setting == 2) {
            PlanetRules rules = planetRules;
            boolean found;
            if (!rules.yearCode.equals("") && !rules.yearCode.equals("") && !rules.yearCode.equals("")
                    && !rules.yearCode.equals("") && !rules.yearCode.equals("") && !rules.yearCode.equals("")
                    && !rules.yearCode.equals("") && !rules.yearCode.equals("")) {
                found = false;
            } else {
                if (rules.monthCode.equals("") || rules.monthCode.equals("") || rules.monthCode.equals("")
                        || rules.monthCode.equals("") || rules.monthCode.equals("") || rules.monthCode.equals("")
                        || rules.monthCode.equals("") || rules.monthCode.equals("")) {
                    found = rules.yearCode.equals(rules.monthCode);
                } else {
                    found = true;
                }
            }
            if (found) planetMessages.addUnique("");
        }
        // Reads the global AppConfig.currentMonth, and a value of 0 or less disables the check.
        // Months are grouped in threes: 2-4, 5-7, 8-10, and 11, 12, 1, the last group wrapping the
        // year end. For example, a month of 12 only matches a label tied to the fourth group, and
        // a month above 12 matches no group. Mode 1 and mode 0 compare against different label
        // literals.
        if (counter.getSetting("", detailLevel) > 0) {
            PlanetRules rules = planetRules;
            int month = AppConfig.currentMonth;
            boolean found;
            if (month > 0) {
                String label = CalendarTables.naYin(rules.maleCode);
                if (label.length() == 3) {
                    label = label.substring(2, 3);
                }
                found = rules.mode == 1
                        ? (label.equals("") || label.equals("")) && (month == 2 || month == 3 || month == 4)
                        || label.equals("") && (month == 5 || month == 6 || month == 7)
                        || label.equals("") && (month == 8 || month == 9 || month == 10)
                        || label.equals("") && (month == 11 || month == 12 || month == 1)
                        : (label.equals("") || label.equals("")) && (month == 2 || month == 3 || month == 4)
                        || label.equals("") && (month == 5 || month == 6 || month == 7)
                        || label.equals("") && (month == 8 || month == 9 || month == 10)
                        || label.equals("") && (month == 11 || month == 12 || month == 1);
            } else {
                found = false;
            }
            if (found) planetMessages.addUnique("");
        }
        // Planet messages are appended after the aspect messages; order within each half is
        // preserved.
        result.addAll(planetMessages.items);
        return result;
    }

    /**
     * Aspect checks for one subject. head and tail are that subject's pair, mode names the subject
     * (1 male, 2 female, 3 year, 4 month, as the collect...Combined callers pass it), and flag is
     * forwarded to getSetting. Several checks still use the instance's yearHead, maleHead,
     * maleTail and yearTail. Checks that do not depend on the subject are limited to one mode, so
     * they appear in only one subject's reading.
     */
    public ArrayList<String> collectSecondary(String head, String tail, int mode, boolean flag) {
        MessageList messages = new MessageList();

        // Pairs the report's yearHead, not the subject's head, with the subject's tail.
        if (counter.getSetting("", flag) > 0 && aspectRules.pairHasAccord(yearHead, tail)) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && aspectRules.valueHasGlow(head)) messages.addUnique("");
        if (counter.getSetting("", flag) > 0) {
            String aspectText = aspectRules.describePair(head, tail);
            // A description is added only when describePair returns non-empty text, and the text
            // is followed by a closing parenthesis.
            if (aspectText.length() > 0) messages.addUnique("" + aspectText + ")");
        }
        if (counter.getSetting("", flag) > 0 && mode == 3 && aspectRules.hasFrictionSign()) messages.addUnique("");
        // Echo is checked from both maleHead and yearHead against the subject's tail; either one
        // is enough.
        if (counter.getSetting("", flag) > 0 && (aspectRules.pairHasEcho(maleHead, tail) || aspectRules.pairHasEcho(yearHead, tail))) messages.addUnique("");
        // Settings 1 and 3 pair yearHead only; 2 and 4 also try maleHead. Pull covers settings 1
        // and 2, push covers 3 and 4.
        int setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && aspectRules.pairHasPull(yearHead, tail)) messages.addUnique("");
            if (setting == 2 && (aspectRules.pairHasPull(yearHead, tail) || aspectRules.pairHasPull(maleHead, tail))) messages.addUnique("");
            if (setting == 3 && aspectRules.pairHasPush(yearHead, tail)) messages.addUnique("");
            if (setting == 4 && (aspectRules.pairHasPush(yearHead, tail) || aspectRules.pairHasPush(maleHead, tail))) messages.addUnique("");
        }
        // The next four checks take the subject's tail alone; the two after them use head, then
        // the head/tail pair.
        if (counter.getSetting("", flag) > 0 && aspectRules.valueHasNotch(tail)) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && aspectRules.valueHasPull(tail)) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && aspectRules.headsMatchTail(tail)) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && aspectRules.valueHasPeak(tail)) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && aspectRules.valueHasUnity(head)) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && aspectRules.pairHasPoise(head, tail)) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 3 && aspectRules.hasAccordSign()) messages.addUnique("");
        // Setting 2 widens the friction test from yearHead to yearHead or maleHead.
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && aspectRules.pairHasFriction(yearHead, tail)) messages.addUnique("");
            if (setting == 2 && (aspectRules.pairHasFriction(yearHead, tail) || aspectRules.pairHasFriction(maleHead, tail))) messages.addUnique("");
        }
        setting = counter.getSetting("", flag);
        // Only setting 1 in mode 3 reports hasMarkSign.
        if (setting > 0 && setting == 1 && mode == 3 && aspectRules.hasMarkSign()) messages.addUnique("");
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && aspectRules.valueHasQuest(tail)) messages.addUnique("");
            if (setting == 2 && aspectRules.valueHasRidge(tail)) messages.addUnique("");
            if (setting == 3 && aspectRules.valueHasSpark(tail)) messages.addUnique("");
            // Setting 4 passes head + tail, rebuilding the subject's two-character code; the other
            // variants take the tail alone.
            if (setting == 4 && aspectRules.valueHasTrace(head + tail)) messages.addUnique("");
        }
        // Settings 1, 2 and 4 take the rebuilt code; setting 3 takes the tail.
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && aspectRules.valueHasAccord(head + tail)) messages.addUnique("");
            if (setting == 2 && aspectRules.valueHasHarmony(head + tail)) messages.addUnique("");
            if (setting == 3 && aspectRules.valueHasDiscord(tail)) messages.addUnique("");
            if (setting == 4 && aspectRules.valueHasDrift(head + tail)) messages.addUnique("");
        }
        if (counter.getSetting("", flag) > 0 && aspectRules.valueHasKinship(tail)) messages.addUnique("");
        // These tail-free sign checks run only in mode 3, so only the year reading carries them.
        if (counter.getSetting("", flag) > 0 && mode == 3 && aspectRules.hasGlowSign()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 3 && aspectRules.hasDriftSign()) messages.addUnique("");
        // The link check takes a full code: yearCode for mode 3 and monthCode for mode 4. Modes 1
        // and 2 skip it.
        if (counter.getSetting("", flag) > 0) {
            if (mode == 3 && aspectRules.valueHasLink(yearCode)) messages.addUnique("");
            if (mode == 4 && aspectRules.valueHasLink(monthCode)) messages.addUnique("");
        }
        if (counter.getSetting("", flag) > 0 && mode == 3 && aspectRules.hasJoinSign()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 4 && aspectRules.hasKinshipSign()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 4 && aspectRules.hasOrbitSign()) messages.addUnique("");
        // Setting 1 applies to modes 3 and 4 with the rebuilt code; setting 2 is a mode-4-only
        // sign check.
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && (mode == 3 || mode == 4) && aspectRules.valueHasJoin(head + tail)) messages.addUnique("");
            if (setting == 2 && mode == 4 && aspectRules.hasEchoSign()) messages.addUnique("");
        }
        // Setting 2 pairs maleTail and yearTail with the subject's tail for discord, regardless of
        // mode.
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && mode == 4 && aspectRules.hasDiscordSign()) messages.addUnique("");
            if (setting == 2 && (aspectRules.pairHasDiscord(maleTail, tail) || aspectRules.pairHasDiscord(yearTail, tail))) messages.addUnique("");
        }
        if (counter.getSetting("", flag) > 0 && aspectRules.valueHasFriction(tail)) messages.addUnique("");
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && mode == 4 && aspectRules.hasHarmonySign()) messages.addUnique("");
            if (setting == 2) {
                // Mode 1 (male) skips the maleTail pairing and mode 3 (year) skips the yearTail
                // pairing, so the subject's tail is not paired with itself; modes 2 and 4 try
                // both.
                if ((mode == 2 || mode == 3 || mode == 4) && aspectRules.pairHasHarmony(maleTail, tail)) messages.addUnique("");
                if ((mode == 1 || mode == 2 || mode == 4) && aspectRules.pairHasHarmony(yearTail, tail)) messages.addUnique("");
            }
        }
        // Setting 2 tests resonance from maleTail or yearTail to the subject's tail.
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && mode == 4 && aspectRules.hasPeakSign()) messages.addUnique("");
            if (setting == 2 && (aspectRules.pairHasResonance(maleTail, tail) || aspectRules.pairHasResonance(yearTail, tail))) messages.addUnique("");
        }
        // Closing single-value checks: mark on the head, and orbit and haven on the tail.
        if (counter.getSetting("", flag) > 0 && aspectRules.valueHasMark(head)) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && aspectRules.valueHasOrbit(tail)) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && aspectRules.valueHasHaven(tail)) messages.addUnique("");
        return messages.items;
    }

    /**
     * Year reading: secondary (aspect) messages first, then primary (planet) ones, both in mode 3.
     * The two lists are joined with addAll, so they are not de-duplicated against each other.
     */
    public ArrayList<String> collectCombined(boolean detailLevel) {
        ArrayList<String> secondaryMessages = collectSecondary(yearHead, yearTail, 3, detailLevel);
        secondaryMessages.addAll(collectPrimary(yearHead, yearTail, 3, detailLevel));
        return secondaryMessages;
    }

    public String buildText(boolean detailLevel) {
        return join(collectCombined(detailLevel));
    }

    /**
     * Planet checks for one subject, the single-tail counterpart of collectEntries. Most
     * whole-report groups are reduced to one call on the subject's tail. Checks that do not depend
     * on a tail run only under the mode listed, mostly 3 or 4, so each appears in one subject
     * reading.
     */
    public ArrayList<String> collectPrimary(String head, String tail, int mode, boolean flag) {
        MessageList messages = new MessageList();
        // Strength, weakness and neutral are three variants, each pairing yearHead with the
        // subject's tail.
        int setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && planetRules.pairHasStrength(yearHead, tail)) messages.addUnique("");
            if (setting == 2 && planetRules.pairHasWeakness(yearHead, tail)) messages.addUnique("");
            if (setting == 3 && planetRules.pairHasNeutral(yearHead, tail)) messages.addUnique("");
        }
        // Setting 1 is mode 4 only; setting 2 needs mode 3 or 4 and tests the subject's tail.
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && mode == 4 && planetRules.hasEarlyBond()) messages.addUnique("");
            if (setting == 2 && (mode == 3 || mode == 4) && planetRules.matchesTailBond(tail)) messages.addUnique("");
        }
        String text = "";
        // Skipped for mode 1. Rising and falling use only the subject's tail. When both are true,
        // the else branch adds text as initialised above, not the value the falling branch would
        // assign.
        if (counter.getSetting("", flag) > 0 && mode != 1) {
            boolean rising = planetRules.matchesTailRise(tail);
            boolean falling = planetRules.matchesTailFall(tail);
            if (!rising || !falling) {
                if (rising) messages.addUnique("");
                if (falling) {
                    text = "";
                    messages.addUnique(text);
                }
            } else {
                messages.addUnique(text);
            }
        }
        // Setting 2 tries both maleTail and yearTail as the first element of the pair.
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && planetRules.tailsHaveFlow(yearTail, tail)) messages.addUnique("");
            if (setting == 2) {
                boolean found = planetRules.tailsHaveFlow(maleTail, tail);
                if (planetRules.tailsHaveFlow(yearTail, tail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        // Each of these single-tail checks has a counterpart in collectEntries that ORs over
        // several tails.
        if (counter.getSetting("", flag) > 0 && planetRules.matchesTailVeil(tail)) messages.addUnique("");
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && planetRules.matchesTailTrail(tail)) messages.addUnique("");
            if (setting == 2 && planetRules.matchesTailTrace(tail)) messages.addUnique("");
        }
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            // Setting 1 ignores the subject's tail and tests (yearHead, monthTail), only in mode
            // 4. Setting 2 tests yearHead with the subject's tail in any mode.
            if (setting == 1 && mode == 4 && planetRules.pairHasGuard(yearHead, monthTail)) messages.addUnique("");
            if (setting == 2 && planetRules.pairHasGuard(yearHead, tail)) messages.addUnique("");
        }
        setting = counter.getSetting("", flag);
        // There is no branch for setting 1. Setting 2 pairs yearTail with the subject's tail, 3
        // pairs maleTail, and 4 accepts either.
        if (setting > 0) {
            if (setting == 2 && planetRules.pairHasContrast(yearTail, tail)) messages.addUnique("");
            if (setting == 3 && planetRules.pairHasContrast(maleTail, tail)) messages.addUnique("");
            if (setting == 4) {
                boolean found = planetRules.pairHasContrast(maleTail, tail);
                if (planetRules.pairHasContrast(yearTail, tail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        // Only setting 1 in mode 3 reports hasFirmBond.
        setting = counter.getSetting("", flag);
        if (setting > 0 && setting == 1 && mode == 3 && planetRules.hasFirmBond()) messages.addUnique("");
        // hasDayBond is mode 4 only; the gate test under setting 2 needs mode 3 or 4.
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && mode == 4 && planetRules.hasDayBond()) messages.addUnique("");
            if (setting == 2 && (mode == 3 || mode == 4) && planetRules.matchesTailGate(tail)) messages.addUnique("");
        }
        if (counter.getSetting("", flag) > 0 && planetRules.matchesTailLight(tail)) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && planetRules.matchesTailOrbit(tail)) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && planetRules.matchesTailShade(tail)) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && planetRules.matchesTailMark(tail)) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && planetRules.matchesTailLine(tail)) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && planetRules.matchesTailEdge(tail)) messages.addUnique("");
        // One gate covers both mode-3 checks, and each can add its own message.
        if (counter.getSetting("", flag) > 0 && mode == 3) {
            if (planetRules.hasGuard()) messages.addUnique("");
            if (planetRules.hasOuterLink()) messages.addUnique("");
        }
        setting = counter.getSetting("", flag);
        if (setting > 0 && setting == 1 && mode == 3) {
            if (planetRules.hasInnerFlame()) messages.addUnique("");
            if (planetRules.hasInnerLink()) messages.addUnique("");
        }
        if (counter.getSetting("", flag) > 0 && mode == 4 && planetRules.hasWestWind()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 3 && planetRules.hasCrown()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 3 && planetRules.hasBridge()) messages.addUnique("");
        setting = counter.getSetting("", flag);
        if (setting > 0 && setting == 2 && mode == 3 && planetRules.hasAutumnTide()) messages.addUnique("");
        setting = counter.getSetting("", flag);
        // Only setting 4 reports hasTwinStar here, in any mode.
        if (setting > 0 && setting == 4 && planetRules.hasTwinStar()) messages.addUnique("");
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && mode == 4 && planetRules.matchesTailCore(tail)) messages.addUnique("");
            if (setting == 2 && planetRules.matchesTailCore(tail)) messages.addUnique("");
        }
        // Setting 2 ORs the yearTail and maleTail pairings with the subject's tail.
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && planetRules.tailsHaveTension(yearTail, tail)) messages.addUnique("");
            if (setting == 2) {
                boolean found = planetRules.tailsHaveTension(yearTail, tail);
                if (planetRules.tailsHaveTension(maleTail, tail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        // Mode-3-only checks, so these appear only in the year reading.
        if (counter.getSetting("", flag) > 0 && mode == 3 && planetRules.hasColdWind()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 3 && planetRules.hasMeadow()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 3 && planetRules.hasStillWater()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 3 && planetRules.hasArrow()) messages.addUnique("");
        // Setting 1 is the mode-4-only anvil check; setting 2 tests seed on the subject's tail in
        // any mode.
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && mode == 4 && planetRules.hasAnvil()) messages.addUnique("");
            if (setting == 2 && planetRules.matchesTailSeed(tail)) messages.addUnique("");
        }
        if (counter.getSetting("", flag) > 0 && mode == 3 && planetRules.hasNearCrossing()) messages.addUnique("");
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            // Setting 1 (mode 4 only) tests link and rift on the year/month pair. Setting 2 pairs
            // maleTail with the subject's tail, and link and rift add independently.
            if (setting == 1 && mode == 4) {
                if (planetRules.tailsHaveLink(yearTail, monthTail)) messages.addUnique("");
                if (planetRules.tailsHaveRift(yearTail, monthTail)) messages.addUnique("");
            }
            if (setting == 2) {
                if (planetRules.tailsHaveLink(maleTail, tail)) messages.addUnique("");
                if (planetRules.tailsHaveRift(maleTail, tail)) messages.addUnique("");
            }
        }
        setting = counter.getSetting("", flag);
        // Passes the current setting to StringUtils.logValue before branching. setting is an int
        // passed by value, so the branches below see the same number.
        StringUtils.logValue("", setting, "test");
        if (setting > 0) {
            if (setting == 1 && (mode == 3 || mode == 4) && planetRules.matchesTailRoot(tail)) messages.addUnique("");
            // Mode 3 adds the root and echo checks, mode 4 only the root check, and other modes
            // add nothing under setting 2.
            if (setting == 2) {
                if (mode == 3) {
                    if (planetRules.matchesTailRoot(tail)) messages.addUnique("");
                    if (planetRules.hasEcho()) messages.addUnique("");
                }
                if (mode == 4 && planetRules.matchesTailRoot(tail)) messages.addUnique("");
            }
        }
        if (counter.getSetting("", flag) > 0 && mode == 3 && planetRules.hasHearth()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 3 && planetRules.hasHiddenStar()) messages.addUnique("");
        setting = counter.getSetting("", flag);
        // Only mode 3 with setting 1 reports hasQuietSign.
        if (setting > 0 && mode == 3 && setting == 1 && planetRules.hasQuietSign()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 4 && planetRules.hasSummit()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 2 && planetRules.hasGarden()) messages.addUnique("");
        // Setting 1 is mode 4 only and uses (yearHead, monthTail). Setting 2 pairs yearHead with
        // the subject's tail. Setting 3 also tries maleHead.
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && mode == 4 && planetRules.pairHasSupport(yearHead, monthTail)) messages.addUnique("");
            if (setting == 2 && planetRules.pairHasSupport(yearHead, tail)) messages.addUnique("");
            if (setting == 3) {
                boolean found = planetRules.pairHasSupport(yearHead, tail);
                if (planetRules.pairHasSupport(maleHead, tail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        // Setting 2 ORs the maleTail and yearTail blends with the subject's tail.
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && planetRules.tailsHaveBlend(yearTail, tail)) messages.addUnique("");
            if (setting == 2) {
                boolean found = planetRules.tailsHaveBlend(maleTail, tail);
                if (planetRules.tailsHaveBlend(yearTail, tail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        if (counter.getSetting("", flag) > 0 && mode == 4 && planetRules.hasRidge()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 4 && planetRules.hasRiver()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 3 && planetRules.hasFarCrossing()) messages.addUnique("");
        setting = counter.getSetting("", flag);
        if (setting > 0 && mode == 3) {
            if (setting == 1 && planetRules.hasWaxingPhase()) messages.addUnique("");
            if (setting == 2 && planetRules.hasWaningPhase()) messages.addUnique("");
        }
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            if (setting == 1 && mode == 3 && planetRules.hasSteadyGate()) messages.addUnique("");
            if (setting == 2 && mode == 3 && planetRules.hasShiftGate()) messages.addUnique("");
        }
        // Mode-4-only bond checks, so they appear only in the month reading.
        if (counter.getSetting("", flag) > 0 && mode == 4 && planetRules.hasLateBond()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 4 && planetRules.hasLooseBond()) messages.addUnique("");
        // Union uses the subject's own head/tail pair, in any mode.
        if (counter.getSetting("", flag) > 0 && planetRules.pairHasUnion(head, tail)) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 3 && planetRules.hasLantern()) messages.addUnique("");
        setting = counter.getSetting("", flag);
        // The whole gate requires mode 3, so the range checks appear only in the year reading.
        // Setting 2 creates a fresh DateRangeMatcher for the primary range and baseValue.
        if (setting > 0 && mode == 3) {
            if (setting == 1 && planetRules.rangeCoversDate(rangeStart, rangeEnd, rangeMid, rangeSpan, birthYear, birthMonth, birthDay)) messages.addUnique("");
            if (setting == 2 && new DateRangeMatcher().matches(rangeStart, rangeEnd, rangeMid, rangeSpan, baseValue)) messages.addUnique("");
        }
        setting = counter.getSetting("", flag);
        // Same four range variants as in collectEntries, limited to mode 3. Setting 4 again
        // creates a new DateRangeMatcher, here with the alternate range.
        if (setting > 0 && mode == 3) {
            if (setting == 1 && planetRules.rangeTouchesDate(rangeStart, rangeEnd, rangeMid, rangeSpan, birthYear, birthMonth, birthDay)) messages.addUnique("");
            if (setting == 2 && planetRules.altRangeCoversDate(altStart, altEnd, altMid, altSpan, birthYear, birthMonth, birthDay)) messages.addUnique("");
            if (setting == 3 && planetRules.rangeTouchesValue(rangeStart, rangeEnd, rangeMid, rangeSpan, baseValue)) messages.addUnique("");
            if (setting == 4 && new DateRangeMatcher().matches(altStart, altEnd, altMid, altSpan, baseValue)) messages.addUnique("");
        }
        if (counter.getSetting("", flag) > 0 && mode == 3 && planetRules.hasNorthStar()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 3 && planetRules.hasSouthStar()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 3 && planetRules.hasOuterFlame()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 3 && planetRules.hasCompass()) messages.addUnique("");
        setting = counter.getSetting("", flag);
        if (setting > 0) {
            // Balance uses the subject's own head/tail pair.
            if (setting == 1 && planetRules.pairHasBalance(head, tail)) messages.addUnique("");
            if (setting == 2) {
                // found covers mode 2 with the female code and the next line covers mode 4 with
                // the month code; modes 1 and 3 add nothing here.
                boolean found = mode == 2 && planetRules.matchesCodePeak(femaleCode);
                if ((mode == 4 && planetRules.matchesCodePeak(monthCode)) || found) messages.addUnique("");
            }
        }
        // The closing checks split between mode 2 (female reading) and mode 4 (month reading).
        if (counter.getSetting("", flag) > 0 && mode == 2 && planetRules.hasOpeningMark()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 2 && planetRules.hasShelter()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 4 && planetRules.hasEastWind()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 4 && planetRules.hasWanderStar()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 4 && planetRules.hasOrchard()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 4 && planetRules.hasHarvest()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 2 && planetRules.hasValley()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 2 && planetRules.hasHarbor()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 4 && planetRules.hasDeepWater()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 4 && planetRules.hasClosingMark()) messages.addUnique("");
        if (counter.getSetting("", flag) > 0 && mode == 4 && planetRules.hasThreshold()) messages.addUnique("");
        return messages.items;
    }

    /**
     * Whole-report aspect reading. Each group ORs one AspectRules check over the four codes'
     * heads, tails or full codes and adds at most one message per group. The order of the groups
     * fixes the order of the messages.
     */
    public ArrayList<String> collectAspectEntries(boolean detailLevel) {
        MessageList messages = new MessageList();
        boolean found;
        // This first group has no variants; any positive setting runs the four yearHead pairs.
        int setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            found = aspectRules.pairHasAccord(yearHead, maleTail);
            if (aspectRules.pairHasAccord(yearHead, femaleTail)) found = true;
            if (aspectRules.pairHasAccord(yearHead, yearTail)) found = true;
            if (aspectRules.pairHasAccord(yearHead, monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0) {
            // Glow is tested on the female, year and month heads; maleHead is not included.
            found = aspectRules.valueHasGlow(femaleHead);
            if (aspectRules.valueHasGlow(yearHead)) found = true;
            if (aspectRules.valueHasGlow(monthHead)) found = true;
            if (found) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0) {
            // Fallback chain over the male, female, year and month pairs: the first non-empty
            // describePair result is wrapped in parentheses and added, and later pairs are not
            // consulted. For example, if the male pair gives empty text and the female pair gives
            // text, only the female text appears.
            String text = aspectRules.describePair(maleHead, maleTail);
            if (text.length() > 0) {
                messages.addUnique(new StringBuilder().append("").append("(").append(text).append(")").toString());
            } else {
                text = aspectRules.describePair(femaleHead, femaleTail);
                if (text.length() > 0) {
                    messages.addUnique(new StringBuilder().append("").append("(").append(text).append(")").toString());
                } else {
                    text = aspectRules.describePair(yearHead, yearTail);
                    if (text.length() > 0) {
                        messages.addUnique(new StringBuilder().append("").append("(").append(text).append(")").toString());
                    } else {
                        text = aspectRules.describePair(monthHead, monthTail);
                        if (text.length() > 0) {
                            messages.addUnique(new StringBuilder().append("").append("(").append(text).append(")").toString());
                        }
                    }
                }
            }
        }
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasFrictionSign()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0) {
            // Each tail is tested against both maleHead and yearHead, eight calls in all, with
            // short-circuit || inside each line.
            found = aspectRules.pairHasEcho(maleHead, maleTail) || aspectRules.pairHasEcho(yearHead, maleTail);
            if (aspectRules.pairHasEcho(maleHead, femaleTail) || aspectRules.pairHasEcho(yearHead, femaleTail)) found = true;
            if (aspectRules.pairHasEcho(maleHead, yearTail) || aspectRules.pairHasEcho(yearHead, yearTail)) found = true;
            if (aspectRules.pairHasEcho(maleHead, monthTail) || aspectRules.pairHasEcho(yearHead, monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        // Settings 1 and 3 pair yearHead with the four tails; 2 and 4 add maleHead with the same
        // four. Pull covers settings 1 and 2, push covers 3 and 4.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1) {
                found = aspectRules.pairHasPull(yearHead, maleTail);
                if (aspectRules.pairHasPull(yearHead, femaleTail)) found = true;
                if (aspectRules.pairHasPull(yearHead, yearTail)) found = true;
                if (aspectRules.pairHasPull(yearHead, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
            if (setting == 2) {
                found = aspectRules.pairHasPull(yearHead, maleTail);
                if (aspectRules.pairHasPull(yearHead, femaleTail)) found = true;
                if (aspectRules.pairHasPull(yearHead, yearTail)) found = true;
                if (aspectRules.pairHasPull(yearHead, monthTail)) found = true;
                if (aspectRules.pairHasPull(maleHead, maleTail)) found = true;
                if (aspectRules.pairHasPull(maleHead, femaleTail)) found = true;
                if (aspectRules.pairHasPull(maleHead, yearTail)) found = true;
                if (aspectRules.pairHasPull(maleHead, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
            if (setting == 3) {
                found = aspectRules.pairHasPush(yearHead, maleTail);
                if (aspectRules.pairHasPush(yearHead, femaleTail)) found = true;
                if (aspectRules.pairHasPush(yearHead, yearTail)) found = true;
                if (aspectRules.pairHasPush(yearHead, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
            if (setting == 4) {
                found = aspectRules.pairHasPush(yearHead, maleTail);
                if (aspectRules.pairHasPush(yearHead, femaleTail)) found = true;
                if (aspectRules.pairHasPush(yearHead, yearTail)) found = true;
                if (aspectRules.pairHasPush(yearHead, monthTail)) found = true;
                if (aspectRules.pairHasPush(maleHead, maleTail)) found = true;
                if (aspectRules.pairHasPush(maleHead, femaleTail)) found = true;
                if (aspectRules.pairHasPush(maleHead, yearTail)) found = true;
                if (aspectRules.pairHasPush(maleHead, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        if (counter.getSetting("", detailLevel) > 0) {
            found = aspectRules.valueHasNotch(maleTail);
            if (aspectRules.valueHasNotch(femaleTail)) found = true;
            if (aspectRules.valueHasNotch(yearTail)) found = true;
            if (aspectRules.valueHasNotch(monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0) {
            found = aspectRules.valueHasPull(maleTail);
            if (aspectRules.valueHasPull(femaleTail)) found = true;
            if (aspectRules.valueHasPull(yearTail)) found = true;
            if (aspectRules.valueHasPull(monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0) {
            found = aspectRules.headsMatchTail(maleTail);
            if (aspectRules.headsMatchTail(femaleTail)) found = true;
            if (aspectRules.headsMatchTail(yearTail)) found = true;
            if (aspectRules.headsMatchTail(monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0) {
            found = aspectRules.valueHasPeak(maleTail);
            if (aspectRules.valueHasPeak(femaleTail)) found = true;
            if (aspectRules.valueHasPeak(yearTail)) found = true;
            if (aspectRules.valueHasPeak(monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0) {
            found = aspectRules.valueHasUnity(maleHead);
            if (aspectRules.valueHasUnity(femaleHead)) found = true;
            if (aspectRules.valueHasUnity(yearHead)) found = true;
            if (aspectRules.valueHasUnity(monthHead)) found = true;
            if (found) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0) {
            found = aspectRules.pairHasPoise(maleHead, maleTail);
            if (aspectRules.pairHasPoise(femaleHead, femaleTail)) found = true;
            if (aspectRules.pairHasPoise(yearHead, yearTail)) found = true;
            if (aspectRules.pairHasPoise(monthHead, monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasAccordSign()) messages.addUnique("");
        // Friction follows the pull pattern: setting 1 uses four yearHead pairs, and setting 2
        // adds four maleHead pairs.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1) {
                found = aspectRules.pairHasFriction(yearHead, maleTail);
                if (aspectRules.pairHasFriction(yearHead, femaleTail)) found = true;
                if (aspectRules.pairHasFriction(yearHead, yearTail)) found = true;
                if (aspectRules.pairHasFriction(yearHead, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
            if (setting == 2) {
                found = aspectRules.pairHasFriction(yearHead, maleTail);
                if (aspectRules.pairHasFriction(yearHead, femaleTail)) found = true;
                if (aspectRules.pairHasFriction(yearHead, yearTail)) found = true;
                if (aspectRules.pairHasFriction(yearHead, monthTail)) found = true;
                if (aspectRules.pairHasFriction(maleHead, maleTail)) found = true;
                if (aspectRules.pairHasFriction(maleHead, femaleTail)) found = true;
                if (aspectRules.pairHasFriction(maleHead, yearTail)) found = true;
                if (aspectRules.pairHasFriction(maleHead, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasMarkSign()) messages.addUnique("");
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1) {
                found = aspectRules.valueHasQuest(maleTail);
                if (aspectRules.valueHasQuest(femaleTail)) found = true;
                if (aspectRules.valueHasQuest(yearTail)) found = true;
                if (aspectRules.valueHasQuest(monthTail)) found = true;
                if (found) messages.addUnique("");
            }
            if (setting == 2) {
                found = aspectRules.valueHasRidge(maleTail);
                if (aspectRules.valueHasRidge(femaleTail)) found = true;
                if (aspectRules.valueHasRidge(yearTail)) found = true;
                if (aspectRules.valueHasRidge(monthTail)) found = true;
                if (found) messages.addUnique("");
            }
            if (setting == 3) {
                found = aspectRules.valueHasSpark(maleTail);
                if (aspectRules.valueHasSpark(femaleTail)) found = true;
                if (aspectRules.valueHasSpark(yearTail)) found = true;
                if (aspectRules.valueHasSpark(monthTail)) found = true;
                if (found) messages.addUnique("");
            }
            // Setting 4 switches from tails to full codes.
            if (setting == 4) {
                found = aspectRules.valueHasTrace(maleCode);
                if (aspectRules.valueHasTrace(femaleCode)) found = true;
                if (aspectRules.valueHasTrace(yearCode)) found = true;
                if (aspectRules.valueHasTrace(monthCode)) found = true;
                if (found) messages.addUnique("");
            }
        }
        // Settings 1, 2 and 4 take full codes; setting 3 takes tails.
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1) {
                found = aspectRules.valueHasAccord(maleCode);
                if (aspectRules.valueHasAccord(femaleCode)) found = true;
                if (aspectRules.valueHasAccord(yearCode)) found = true;
                if (aspectRules.valueHasAccord(monthCode)) found = true;
                if (found) messages.addUnique("");
            }
            if (setting == 2) {
                found = aspectRules.valueHasHarmony(maleCode);
                if (aspectRules.valueHasHarmony(femaleCode)) found = true;
                if (aspectRules.valueHasHarmony(yearCode)) found = true;
                if (aspectRules.valueHasHarmony(monthCode)) found = true;
                if (found) messages.addUnique("");
            }
            if (setting == 3) {
                found = aspectRules.valueHasDiscord(maleTail);
                if (aspectRules.valueHasDiscord(femaleTail)) found = true;
                if (aspectRules.valueHasDiscord(yearTail)) found = true;
                if (aspectRules.valueHasDiscord(monthTail)) found = true;
                if (found) messages.addUnique("");
            }
            if (setting == 4) {
                found = aspectRules.valueHasDrift(maleCode);
                if (aspectRules.valueHasDrift(femaleCode)) found = true;
                if (aspectRules.valueHasDrift(yearCode)) found = true;
                if (aspectRules.valueHasDrift(monthCode)) found = true;
                if (found) messages.addUnique("");
            }
        }
        if (counter.getSetting("", detailLevel) > 0) {
            found = aspectRules.valueHasKinship(maleTail);
            if (aspectRules.valueHasKinship(femaleTail)) found = true;
            if (aspectRules.valueHasKinship(yearTail)) found = true;
            if (aspectRules.valueHasKinship(monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasGlowSign()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasDriftSign()) messages.addUnique("");
        // Link is tested on the year and month codes only.
        if (counter.getSetting("", detailLevel) > 0 && (aspectRules.valueHasLink(yearCode) || aspectRules.valueHasLink(monthCode))) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasJoinSign()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasKinshipSign()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasOrbitSign()) messages.addUnique("");
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            // Join is likewise limited to the year and month codes.
            if (setting == 1 && (aspectRules.valueHasJoin(yearCode) || aspectRules.valueHasJoin(monthCode))) messages.addUnique("");
            if (setting == 2 && aspectRules.hasEchoSign()) messages.addUnique("");
        }
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && aspectRules.hasDiscordSign()) messages.addUnique("");
            if (setting == 2) {
                // Pairs maleTail and yearTail with every tail, including themselves, eight calls
                // ORed into one message.
                found = aspectRules.pairHasDiscord(maleTail, maleTail) || aspectRules.pairHasDiscord(yearTail, maleTail);
                if (aspectRules.pairHasDiscord(maleTail, femaleTail) || aspectRules.pairHasDiscord(yearTail, femaleTail)) found = true;
                if (aspectRules.pairHasDiscord(maleTail, yearTail) || aspectRules.pairHasDiscord(yearTail, yearTail)) found = true;
                if (aspectRules.pairHasDiscord(maleTail, monthTail) || aspectRules.pairHasDiscord(yearTail, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        if (counter.getSetting("", detailLevel) > 0) {
            // Friction leaves out maleTail.
            found = aspectRules.valueHasFriction(femaleTail);
            if (aspectRules.valueHasFriction(yearTail)) found = true;
            if (aspectRules.valueHasFriction(monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && aspectRules.hasHarmonySign()) messages.addUnique("");
            if (setting == 2) {
                // Six ordered pairs led by maleTail and yearTail, the same shape as the planet
                // flow and blend groups.
                found = aspectRules.pairHasHarmony(maleTail, femaleTail);
                if (aspectRules.pairHasHarmony(maleTail, yearTail)) found = true;
                if (aspectRules.pairHasHarmony(maleTail, monthTail)) found = true;
                if (aspectRules.pairHasHarmony(yearTail, maleTail)) found = true;
                if (aspectRules.pairHasHarmony(yearTail, femaleTail)) found = true;
                if (aspectRules.pairHasHarmony(yearTail, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        setting = counter.getSetting("", detailLevel);
        if (setting > 0) {
            if (setting == 1 && aspectRules.hasPeakSign()) messages.addUnique("");
            if (setting == 2) {
                // found starts false because every check below sits inside an if as an OR pair.
                found = false;
                if (aspectRules.pairHasResonance(maleTail, maleTail) || aspectRules.pairHasResonance(yearTail, maleTail)) found = true;
                if (aspectRules.pairHasResonance(maleTail, femaleTail) || aspectRules.pairHasResonance(yearTail, femaleTail)) found = true;
                if (aspectRules.pairHasResonance(maleTail, yearTail) || aspectRules.pairHasResonance(yearTail, yearTail)) found = true;
                if (aspectRules.pairHasResonance(maleTail, monthTail) || aspectRules.pairHasResonance(yearTail, monthTail)) found = true;
                if (found) messages.addUnique("");
            }
        }
        // These five sign checks are also reported at the head of collectPlanetMessages.
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasHavenSign()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasLinkSign()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasFlowSign()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasNotchSign()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0 && aspectRules.hasQuestSign()) messages.addUnique("");
        if (counter.getSetting("", detailLevel) > 0) {
            // Mark is tested on the male, female and month heads; yearHead is not included.
            found = aspectRules.valueHasMark(maleHead);
            if (aspectRules.valueHasMark(femaleHead)) found = true;
            if (aspectRules.valueHasMark(monthHead)) found = true;
            if (found) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0) {
            // Orbit, and haven below, leave out maleTail.
            found = aspectRules.valueHasOrbit(femaleTail);
            if (aspectRules.valueHasOrbit(yearTail)) found = true;
            if (aspectRules.valueHasOrbit(monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        if (counter.getSetting("", detailLevel) > 0) {
            found = aspectRules.valueHasHaven(femaleTail);
            if (aspectRules.valueHasHaven(yearTail)) found = true;
            if (aspectRules.valueHasHaven(monthTail)) found = true;
            if (found) messages.addUnique("");
        }
        return messages.items;
    }

    public String buildAspectText(boolean detailLevel) {
        return join(collectAspectEntries(detailLevel));
    }

    /**
     * Female reading: collectSecondary, then collectPrimary, both in mode 2 on the female head and
     * tail. The lists are concatenated without de-duplication.
     */
    public ArrayList<String> collectFemaleCombined(boolean detailLevel) {
        ArrayList<String> secondaryMessages = collectSecondary(femaleHead, femaleTail, 2, detailLevel);
        secondaryMessages.addAll(collectPrimary(femaleHead, femaleTail, 2, detailLevel));
        return secondaryMessages;
    }

    public String buildFemaleText(boolean detailLevel) {
        return join(collectFemaleCombined(detailLevel));
    }

    /**
     * Month reading: the same two-step build with mode 4 on the month head and tail.
     */
    public ArrayList<String> collectMonthCombined(boolean detailLevel) {
        ArrayList<String> secondaryMessages = collectSecondary(monthHead, monthTail, 4, detailLevel);
        secondaryMessages.addAll(collectPrimary(monthHead, monthTail, 4, detailLevel));
        return secondaryMessages;
    }

    public String buildMonthText(boolean detailLevel) {
        return join(collectMonthCombined(detailLevel));
    }

    /**
     * Male reading: the same two-step build with mode 1 on the male head and tail.
     */
    public ArrayList<String> collectMaleCombined(boolean detailLevel) {
        ArrayList<String> secondaryMessages = collectSecondary(maleHead, maleTail, 1, detailLevel);
        secondaryMessages.addAll(collectPrimary(maleHead, maleTail, 1, detailLevel));
        return secondaryMessages;
    }

    public String buildMaleText(boolean detailLevel) {
        return join(collectMaleCombined(detailLevel));
    }

}
