/*
 * Parses media titles and file names, many of them carrying Chinese labels, into a MediaIdentity
 * made of a letters-and-digits lookup key, season, episode, kind and year. parseFileInfo builds
 * that identity from cleanTitle, parseSeason, parseEpisodeNumber and parseBracketYear.
 * selectMatches runs parseFileInfo over each candidate episode title and compares the result with
 * a query identity. matchFromSuffix recognises a trailing "from <site>" marker; cleanTitle strips
 * it and getFromSite reports it. The methods are static and share only the static final pattern
 * fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public final class FileNameParser {
    /**
     * Matches a bracketed category tag such as 【电影】 or [动漫] and captures the category word in
     * group 1, which parseMediaType maps to a ContentKind.
     */
    public static final IconUrlCodec MOVIE_TAG = new IconUrlCodec("[【\\[](电影|電影|剧集|劇集|电视剧|電視劇|动漫|動漫|动画|動畫|3D网络放送|3D網絡放送|3D網路放送)[】\\]]", 0);
    /**
     * Group 1 holds the number of an "S02" or "Season 2" form, with its leading zeros consumed by
     * 0*. Group 2 holds the numeral of a 第…季 form. parseSeason takes whichever group is non-blank.
     */
    public static final IconUrlCodec SEASON_PATTERN = new IconUrlCodec("(?i)(?:\\bS(?:eason\\s*)?0*(\\d+)(?=E|\\b)|第\\s*([零〇一二两三四五六七八九十百0-9]+)\\s*季)");
    public static final IconUrlCodec EPISODE_PATTERN = new IconUrlCodec("(?i)(?:第\\s*([零〇一二两三四五六七八九十百0-9]+)\\s*[集话話期]|(?:\\bS\\d+)?\\bE(?:P)?\\s*0*(\\d+)\\b|\\bS\\d+E0*(\\d+)\\b)");
    public static final IconUrlCodec QUALITY_PATTERN = new IconUrlCodec("(?i)(?:\\d{3,4}p|蓝光|藍光|高清|超清|国语版?|國語版?|日语版?|日語版?|中文字幕|中字|简体|繁体|简中|繁中|简繁|双语|未删减|完整版)");
    public static final IconUrlCodec SPECIAL_PATTERN = new IconUrlCodec("(?i)(?:特别篇|特別篇|特别版|特別版|剧场版|劇場版|\\b(?:OVA|OAD|SP|SPECIAL)\\b)");
    /**
     * The year must follow a label and a colon, either ASCII or full-width. It must be 19xx or
     * 20xx and must not be followed by another digit, so "上映：20191" fails.
     */
    public static final IconUrlCodec YEAR_LABEL_PATTERN = new IconUrlCodec("(?:年份|首播年份|上映年份|首播|上映)\\s*[:：]\\s*((?:19|20)\\d{2})(?!\\d)");
    public static final IconUrlCodec YEAR_PATTERN = new IconUrlCodec("(?:19|20)\\d{2}");
    /**
     * Captures the word after a final "from"; matchFromSuffix still decides whether that match
     * counts.
     */
    public static final IconUrlCodec FROM_SOURCE_PATTERN = new IconUrlCodec("(?i)from\\s+([a-z0-9_-]+)\\s*$");
    /**
     * Lowercase site words that matchFromSuffix accepts when "from" follows plain whitespace
     * rather than a closing bracket.
     */
    public static final Set SITES = ArrayCopies.asSet(new String[]{"iqiyi", "360", "tencent", "qq", "youku", "mgtv", "bilibili", "renren", "sohu"});
    public static final IconUrlCodec SITE_PATTERN = new IconUrlCodec("(?i)\\b(?:youku|qq|iqiyi|tencent|bilibili|mgtv|360)\\b|腾讯|优酷|爱奇艺|芒果");
    /**
     * The lookarounds require whitespace or a string edge on both sides, so "1080p" is removed
     * only as a standalone token and not inside "abc1080p".
     */
    public static final IconUrlCodec QUALITY_TAG_PATTERN = new IconUrlCodec("(?i)(?<!\\S)(?:[248]K|\\d{3,4}p|蓝光|藍光|高清|超清|国语版?|國語版?|日语版?|日語版?|中文字幕|中字|简体|繁体|简中|繁中|简繁|双语|未删减|完整版|OVA|OAD|SP|SPECIAL)(?!\\S)");

    /**
     * Arabic digits go through toIntOrNull. Otherwise every character must be a Chinese numeral,
     * so empty input or mixed input such as "1二" gives null.
     */
    public static Integer parseChineseNumber(String input) {
        Number number = kotlin.text.StringsKt.toIntOrNull(input);
        if (number != null) {
            return number.intValue();
        }
        if (input.length() == 0) {
            return null;
        }
        int i = 0;
		while (i < input.length()) {
			if (!StringUtils2.contains("零〇一二两三四五六七八九十百", input.charAt(i))) {
				return null;
			}
			i++;
		}
		int length = input.length();
		int total = 0;
		int value = 0;
		// Digits set a pending value, and 十 or 百 multiplies that value (taking 1 when none is
		// pending) into the total. Examples: 二十三 gives 2, then 20, then 3, so 23; 十五 gives 10+5 =
		// 15; 一百零五 gives 100, 零 resets the value, then 5, so 105.
		for (int i3 = 0; i3 < length; i3++) {
			char currentChar = input.charAt(i3);
			if (currentChar == '十') {
				if (value == 0) {
					value = 1;
				}
				total += value * 10;
				value = 0;
			} else if (currentChar == '百') {
				if (value == 0) {
					value = 1;
				}
				total += value * 100;
				value = 0;
			} else if (currentChar == '〇') {
				value = 0;
			} else if (currentChar == '两') {
				value = 2;
			} else {
				// A digit's value is its position in the digit string, so 零 gives 0.
				value = StringUtils2.indexOfRange("零一二三四五六七八九", currentChar, 0, 6);
			}
		}
		return Integer.valueOf(total + value);
    }

    /**
     * Returns the first episode whose parsed title agrees with the query, or null. Each title is
     * parsed alone, with no movie title, year or prefix, so its kind, season and episode come only
     * from the title text.
     */
    public static DanmakuEpisode selectMatches(MediaIdentity query, List episodes) {
		query.getClass();
        MediaKind selectedKind = query.kind;
        episodes.getClass();
        ArrayList matched = new ArrayList();
        for (Object episode : episodes) {
            Object selected = episode;
            MediaIdentity parsedInfo = FileNameParser
                    .parseFileInfo(null, "", ((DanmakuEpisode) episode).title, "");
            Integer episodeNumber = parsedInfo.episode;
            // The kinds must be equal. The only exception is a movie query with exactly one
            // candidate that parses as an EPISODE without a number.
            boolean kindMatches = parsedInfo.kind == selectedKind
                    || selectedKind == MediaKind.MOVIE && episodes.size() == 1
                    && parsedInfo.kind == MediaKind.EPISODE
                    && episodeNumber == null;

            Integer seasonNum = parsedInfo.season;
            boolean seasonMatches;
            // A candidate without a season passes this check. One with a season must equal the
            // query season, which defaults to 1, so "S02E03" against a query without a season is
            // rejected.
            if (seasonNum != null) {
                Integer querySeason = query.season;
                int seasonNumber = querySeason != null ? querySeason.intValue() : 1;
                seasonMatches = seasonNum.intValue() == seasonNumber;
            } else {
                seasonMatches = true;
            }

            if (kindMatches && seasonMatches) {
                Integer queryEpisodeNumber = query.episode;
                // If the query has an episode, the candidate's number must equal it. If the query
                // has none, a candidate is kept only when the query kind is not EPISODE and the
                // list holds exactly one candidate.
                if (queryEpisodeNumber != null) {
                    int queryEpisode = queryEpisodeNumber;
                    if (episodeNumber == null || episodeNumber.intValue() != queryEpisode) {
                        continue;
                    }
                } else if (selectedKind == MediaKind.EPISODE || episodes.size() != 1) {
                    continue;
                }
                matched.add(selected);
            }
        }
        return (DanmakuEpisode) kotlin.collections.CollectionsKt.firstOrNull(matched);
    }

    /**
     * Kind is judged on "movieTitle fileName" joined by a space, checking OAD, then OVA, then
     * special labels, then movie labels. A name holding both "OVA" and "剧场版" therefore becomes
     * OVA.
     */
    public static MediaIdentity parseFileInfo(Integer fallbackYear, String movieTitle, String fileName, String prefix) {
        MediaKind mediaKind;
        String sanitizedKey;
        Integer seasonNumber;
        Integer episodeNumber;
        Integer year;
		movieTitle.getClass();
        fileName.getClass();
        prefix.getClass();
		StringBuilder title = new StringBuilder().append(movieTitle);
		title.append(" ");
		title.append(fileName);
		String combinedTitle = title.toString();
        if (StringFormat.matches("(?i)\\bOAD(?=\\s|\\d|$)", combinedTitle)) {
            mediaKind = MediaKind.OAD;
        } else if (StringFormat
                .matches("(?i)\\bOVA(?=\\s|\\d|$)", combinedTitle)) {
            mediaKind = MediaKind.OVA;
        } else if (StringFormat.matches(
                "特别篇|特別篇|特别版|特別版|(?i)\\bSP(?:ECIAL)?(?=\\s|\\d|$)",
                combinedTitle)) {
            mediaKind = MediaKind.SPECIAL;
        } else {
            mediaKind = StringFormat.matches("剧场版|劇場版|电影|電影|正片|(?i)\\bMOVIE\\b", combinedTitle)
                    ? MediaKind.MOVIE : MediaKind.EPISODE;
        }
        // An EPISODE becomes a MOVIE when the prefix is exactly "movie", or when the whole trimmed
        // file name is only a quality label such as "1080P", "4K" or "蓝光".
        if (mediaKind == MediaKind.EPISODE
                && (prefix.equals("movie")
                || Pattern
                .compile("(?i)^(?:[248]K|\\d{3,4}[PI]|蓝光|高清|超清|正片)$")
                .matcher(StringUtils2.trim(fileName).toString()).matches())) {
            mediaKind = MediaKind.MOVIE;
        }
        // The key comes from movieTitle only. For example, "Foo Bar (2020)" is cleaned to "Foo
        // Bar", lowercased to "foo bar", and reduced to "foobar".
        String cleanedTitle = cleanTitle(movieTitle);
        Locale ROOT = Locale.ROOT;
        ROOT.getClass();
		String lowerCase = cleanedTitle.toLowerCase(ROOT);
		lowerCase.getClass();
		// keep only letters and digits for the lookup key
		StringBuilder keyBuilder = new StringBuilder();
		for (int index = 0, length = lowerCase.length(); index < length; ++index) {
			char element = lowerCase.charAt(index);
			if (!Character.isLetterOrDigit(element)) {
				continue;
			}
			keyBuilder.append(element);
		}
		String key = keyBuilder.toString();
        // The file name's season wins, so "第二季" in the file name overrides any season found in the
        // show title.
        Integer seasonNumber2 = parseSeason(fileName);
        if (seasonNumber2 != null) {
            sanitizedKey = key;
            seasonNumber = seasonNumber2;
        } else {
            sanitizedKey = key;
            seasonNumber = parseSeason(movieTitle);
        }
        // A MOVIE never gets an episode number, even when its file name has digits.
        if (mediaKind == MediaKind.MOVIE) {
            episodeNumber = null;
        } else {
            episodeNumber = parseEpisodeNumber(fileName);
        }
        // A non-null fallbackYear is used even when movieTitle contains "(2019)"; the title is
        // searched only when the fallback is null.
        if (fallbackYear == null) {
            year = parseBracketYear(movieTitle);
        } else {
            year = fallbackYear;
        }
        return new MediaIdentity(sanitizedKey, seasonNumber, episodeNumber, mediaKind, year);
    }

    /**
     * The checks run in order: a bare number, the trailer exclusion, an OVA/OAD/SP number, and
     * then EPISODE_PATTERN. The first check that applies decides the result.
     */
    public static Integer parseEpisodeNumber(String fileName) {
		fileName.getClass();
		fileName = StringUtils2.trim(fileName).toString();
		Pattern digitsPattern = Pattern.compile("\\d{1,3}");
		digitsPattern.getClass();
		// A name made only of one to three digits is returned as its value: "12" gives 12, "0"
		// gives null, and "1234" falls through to the later checks.
		if (digitsPattern.matcher(fileName).matches()) {
			Integer n = kotlin.text.StringsKt.toIntOrNull(fileName);
			return n != null && n.intValue() > 0 ? n : null;
		}
		// Flag 66 is CASE_INSENSITIVE | UNICODE_CASE. Trailer and extra clips get no episode even
		// with numbers, so "第3集 预告" gives null.
		Pattern excluded = Pattern.compile("预告|預告|花絮|片花|trailer", 66);
		excluded.getClass();
		if (excluded.matcher(fileName).find()) {
			return null;
		}
		// "OVA 02" gives 2 and "SP3" gives 3, and the result is returned at once.
		Pattern specialPattern = Pattern.compile("(?i)\\b(?:OVA|OAD|SP(?:ECIAL)?)\\s*0*(\\d+)\\b");
		specialPattern.getClass();
		MatchResult match = RegexUtil.findFirst(specialPattern.matcher(fileName), 0, fileName);
		Integer parsed = null;
		if (match != null) {
			String digits = (String) match.groups().get(1);
			if (digits != null) {
				parsed = kotlin.text.StringsKt.toIntOrNull(digits);
			}
		}
		if (parsed != null) {
			return parsed;
		}
		// All EPISODE_PATTERN matches pass through the chain built below. The first value it
		// yields is returned if it is above zero, otherwise null.
		IconUrlCodec episodePattern = EPISODE_PATTERN;
		boolean matched = false;
		FileWalk walker = IconUrlCodec.findAll(episodePattern, fileName);
		TaskMapper mapper = new TaskMapper((byte) 7);
		MappedIterable transformed = new MappedIterable(walker, mapper, (byte) 2);
		ResultMapper resultMapper = new ResultMapper((byte) 8);
		ResultMapper resultMapper2 = new ResultMapper((byte) 9);
		ErrorQuery sequence = new ErrorQuery(transformed, matched, resultMapper);
		Iterator iterator = new DistinctIterator(sequence.iterator(), resultMapper2);
		List list;
		if (!iterator.hasNext()) {
			list = EmptyList.INSTANCE;
		} else {
			Object element = iterator.next();
			if (!iterator.hasNext()) {
				list = java.util.Collections.singletonList(element);
			} else {
				ArrayList destination = new ArrayList();
				destination.add(element);
				while (iterator.hasNext()) {
					destination.add(iterator.next());
				}
				list = destination;
			}
		}
		Integer value = (Integer) kotlin.collections.CollectionsKt.firstOrNull(list);
		if (value != null && value.intValue() > 0) {
			return value;
		}
		return null;
	}

    /**
     * Example: "Show 01 from QQ" gives "qq". The result is "" when there is no suffix or
     * matchFromSuffix rejects it.
     */
    public static String getFromSite(String fileName) {
        String lowerCase;
        fileName.getClass();
        MatchResult matchResult = matchFromSuffix(fileName);
        if (matchResult == null) {
            lowerCase = null;
        } else {
            String group = (String) matchResult.groups()
						.get(1);
            if (group == null) {
                lowerCase = null;
            } else {
                Locale locale = Locale.ROOT;
                locale.getClass();
                lowerCase = group.toLowerCase(locale);
            }
        }
        return lowerCase == null ? "" : lowerCase;
    }

    /**
     * A "from <word>" ending is accepted when the text before it, with trailing whitespace
     * trimmed, ends in 】 ] ） or ). It is also accepted when "from" directly follows whitespace and
     * the word is in SITES. So "[Show] from abc" and "Show 01 from qq" match, while "Show 01 from
     * abc" and "Showfrom qq" give null.
     */
    public static MatchResult matchFromSuffix(String fileName) {
        MatchResult find = IconUrlCodec.find(FROM_SOURCE_PATTERN, fileName);
        if (find == null) {
            return null;
        }
        String substring = fileName.substring(0, find.range()
				.first);
		Collection setOf = CollectionUtils.setOf(new Character[]{'】', ']', '）', ')'});
		// strip trailing whitespace
		int end = substring.length() - 1;
		while (end >= 0 && kotlin.text.CharsKt.isWhitespace(substring.charAt(end))) {
			end--;
		}
		String trim2 = substring.substring(0, end + 1);
		trim2.getClass();
		// The bracket test uses the trimmed text. The whitespace test uses the untrimmed last
		// character, which is the one directly before "from".
		boolean lastInCollection = setOf.contains(trim2.length() == 0 ? null : Character.valueOf(trim2.charAt(trim2.length() - 1)));
		Character lastChar = substring.length() == 0 ? null : Character.valueOf(substring.charAt(substring.length() - 1));
		boolean isWhitespace = lastChar != null && kotlin.text.CharsKt.isWhitespace(lastChar);
		if (!lastInCollection) {
			if (!isWhitespace) {
				return null;
			}
			String value = (String) find.groups()
							.get(1);
			Locale locale = Locale.ROOT;
			locale.getClass();
			String lowerCase = value.toLowerCase(locale);
			lowerCase.getClass();
			if (!SITES.contains(lowerCase)) {
				return null;
			}
		}
		return find;
    }

    /**
     * Looks first for a bracketed year in title, then for a labelled year in remark such as
     * "上映：2019". Last, it tries remark itself as a year, with char 183 removed and then trimmed.
     * If none applies, it returns null.
     */
    public static Integer parseYear(String title, String remark) {
        String trim;
        Integer parseBracketYear;
        title.getClass();
        remark.getClass();
        Integer parseBracketYear2 = parseBracketYear(title);
        if (parseBracketYear2 != null) {
            parseBracketYear = parseBracketYear2;
        } else {
            MatchResult match = IconUrlCodec.find(YEAR_LABEL_PATTERN, remark);
            String group;
            if (match != null && (group = (String) match.groups().get(1)) != null) {
                parseBracketYear = Integer.valueOf(Integer.parseInt(group));
            } else {
                parseBracketYear = null;
            }
            if (parseBracketYear == null) {
                trim = StringUtils2.trim(StringUtils2.removeChar(remark, (char) 183)).toString();
                if (!YEAR_PATTERN.matches(trim)) {
                    trim = null;
                }
                if (trim == null) {
                    return null;
                }
                return Integer.valueOf(Integer.parseInt(trim));
            }
        }
        return parseBracketYear;
    }

    /**
     * Markers are removed in a fixed order: the from-site suffix, bracketed years, the MOVIE_TAG
     * and SEASON_PATTERN clean steps, bracket groups rewritten by the callback, standalone quality
     * tags, and a trailing 剧场版-type label. Then empty parentheses are dropped, whitespace is
     * collapsed and the result is trimmed. For example, "Foo ( 1080p )" becomes "Foo (  )", then
     * "Foo ", then "Foo".
     */
    public static String cleanTitle(String title) {
        title.getClass();
        Pattern compile = Pattern.compile("[【\\[]([^】\\]]+)[】\\]]");
        compile.getClass();
        MatchResult matchResult = matchFromSuffix(title);
        String str = title;
        if (matchResult != null) {
            IntRange range = matchResult.range();
            range.getClass();
            int first = range.first;
            // range.last is inclusive, so the cut ends at last + 1; "[Show] from abc" becomes
            // "[Show] ".
            int i = range.last + 1;
            if (i < first) {
                Logger2.indexOutOfBounds("End index (", i, ") is less than start index (", first);
                return null;
            }
            StringBuilder sb = i == first
            	? new StringBuilder(title.subSequence(0, title.length()))
            	: new StringBuilder(title.length() + first - i)
            		.append(title, 0, first).append(title, i, title.length());
            String sb2 = sb.toString();
            sb2.getClass();
            if (sb2 != null) {
                str = sb2;
            }
        }
        String cleaned = Pattern.compile("[（(](?:19|20)\\d{2}[）)]").matcher(str).replaceAll("");
        cleaned.getClass(); str = cleaned;
        String cleaned2 = MOVIE_TAG.clean(str);
        String cleaned3 = SEASON_PATTERN.clean(cleaned2);
        Callback2 replace = new TaskMapper((byte) 6);
        String input = cleaned3;
        MatchResult findFirstBracket = RegexUtil.findFirst(compile.matcher(cleaned3), 0, input);
        String cleaned4;
        if (findFirstBracket == null) {
            cleaned4 = input.toString();
        } else {
            int charSequenceLength = input.length();
            StringBuilder sb3 = new StringBuilder(charSequenceLength);
            int lastEndIndex = 0;
            MatchResult currentMatch = findFirstBracket;
            // Copies the text between bracket matches and appends the callback's result for each
            // match. Any text after the last match is appended after the loop.
            do {
                sb3.append(input, lastEndIndex, currentMatch.range()
							.first);
                sb3.append((CharSequence) replace.invoke(currentMatch));
                lastEndIndex = currentMatch.range()
							.last + 1;
                currentMatch = currentMatch.next();
            } while (lastEndIndex < charSequenceLength && currentMatch != null);
            if (lastEndIndex < charSequenceLength) {
                sb3.append(input, lastEndIndex, charSequenceLength);
            }
            cleaned4 = sb3.toString();
        }
        
        cleaned4 = QUALITY_TAG_PATTERN.clean(cleaned4);
        String removedSpecial = Pattern.compile("(?:特别篇|特別篇|特别版|特別版|剧场版|劇場版)\\s*$").matcher(cleaned4).replaceAll("");
        removedSpecial.getClass(); cleaned4 = removedSpecial;
        String emptyBrackets = Pattern.compile("[（(]\\s*[）)]").matcher(cleaned4).replaceAll("");
        emptyBrackets.getClass(); cleaned4 = emptyBrackets;
        String collapsedSpaces = Pattern.compile("\\s+").matcher(cleaned4).replaceAll(" ");
        collapsedSpaces.getClass(); cleaned4 = collapsedSpaces;
        String trimmed = StringUtils2.trim(cleaned4).toString();
        // If stripping leaves only blanks, the trimmed original title is returned instead.
        return !StringUtils2.isBlank(trimmed) ? trimmed : StringUtils2.trim(title).toString();
    }

    /**
     * drop(1) skips group 0, the whole match. "S02E05" gives "2" from group 1, so 2; "第二季" gives
     * "二" from group 2, so 2.
     */
    public static Integer parseSeason(String fileName) {
        fileName.getClass();
        MatchResult matchResult = IconUrlCodec.find(SEASON_PATTERN, fileName);
        if (matchResult != null) {
            // first non-blank capture group
            Iterator iterator = kotlin.collections.CollectionsKt.drop(matchResult.groups(), 1)
            		.iterator();
		    String value = null;
		    while (iterator.hasNext()) {
		    	String group = (String) iterator.next();
		    	if (!StringUtils2.isBlank(group)) {
		    		value = group;
		    		break;
		    	}
		    }
            if (value != null) {
                return parseChineseNumber(value);
            }
        }
        return null;
    }

    /**
     * Series words give SERIES, and 电影 or 電影 gives MOVIE. Any other captured word, such as 动漫, 动画
     * or the 3D web tags, gives ANIMATION. Input without a tag gives null.
     */
    public static ContentKind parseMediaType(String input) {
		input.getClass();
		MatchResult matchResult = IconUrlCodec.find(MOVIE_TAG, input);
		String str = null;
		if (matchResult != null) {
			String str2 = (String) matchResult.groups().get(1);
			if (str2 != null) {
				Locale ROOT = Locale.ROOT;
				ROOT.getClass();
				str = str2.toLowerCase(ROOT);
			}
		}
		if (str != null) {
			switch (str) {
				case "剧集":
				case "劇集":
				case "电视剧":
				case "電視劇":
					return ContentKind.SERIES;
				case "电影":
				case "電影":
					return ContentKind.MOVIE;
				default:
					return ContentKind.ANIMATION;
			}
		}
		return null;
	}

    /**
     * Uses the first 19xx or 20xx year in ASCII or full-width parentheses, so "Foo（2021）" gives
     * 2021. "(1899)" or a bare "2021" gives null.
     */
    public static Integer parseBracketYear(String title) {
        title.getClass();
        Pattern compile = Pattern.compile("[（(]((?:19|20)\\d{2})[）)]");
        compile.getClass();
        String group;
        MatchResult g = RegexUtil.findFirst(compile.matcher(title), 0, title);
        if (g != null && (group = (String)g.groups().get(1)) != null) {
        	return kotlin.text.StringsKt.toIntOrNull(group);
        }
        return null;
    }
}
