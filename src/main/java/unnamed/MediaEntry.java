/*
 * A media record with final fields, apart from isHidden, and the parser that builds such records
 * from module JSON. parseItems turns an array, or an object holding items or list, into entries,
 * recursing for child and related items. copy rebuilds an entry from a mask that picks, field by
 * field, between the entry's values and new arguments. The ten-argument constructor fills the
 * remaining fields with empty values under its own bit flags. equals, hashCode and toString cover
 * the nineteen constructor fields but not isHidden.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MediaEntry {
	public static final ByteBuffers EMPTY = new ByteBuffers( ( byte ) 28 );
	public final boolean isAudio;
	public final boolean isLive;
	public final List children;
	public final List genres;
	public final String link;
	public final String mimeType;
	public final Map headers;
	public final String description;
	public final String title;
	public final String type;
	public final String id;
	public final String videoUrl;
	public final String poster;
	public final String overview;
	public final String episodeGroup;
	public final String ratingSource;
	public final String rating;
	public final List people;
	public final List related;
	/** Set from the item's "hidden" flag: the home feed leaves such entries out of its picks. */
	public boolean isHidden;

	/**
	 * Leaves videoUrl, overview, mimeType, episodeGroup, headers and all lists empty, then reads
	 * i: bit 512 blanks rating, bit 1024 blanks ratingSource, bit 65536 forces isLive false, and
	 * bit 262144 makes isAudio false, otherwise true. Example: i = 1536 keeps isLive, empties both
	 * rating fields and sets isAudio true.
	 */
	public MediaEntry( String id, String type, String title, String description, String link, String poster, String rating, String ratingSource, boolean isLive, int i ) {
		this( id, type, title, description, link, "", poster, EmptyMap2.INSTANCE, EmptyList.INSTANCE, ( i & 512 ) != 0 ? "" : rating, ( i & 1024 ) != 0 ? "" : ratingSource, "", EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE, "", ( 65536 & i ) != 0 ? false : isLive, "", ( i & 262144 ) == 0 );
	}

	// copies the entry; each set bit of the mask keeps the entry's own value for that field
	public static MediaEntry copy( MediaEntry entry, String id, String title, String description, String link, String poster, Map headers, String overview, boolean isLive, int mask ) {
		// Type, rating, ratingSource, mimeType and episodeGroup always come from entry; videoUrl
		// has no argument and becomes empty unless bit 32 is set, and isAudio becomes true unless
		// bit 262144 is set. Unset list bits give empty lists. Example: mask 5 keeps the entry's
		// id and title and takes description, link, poster, headers, overview and isLive from the
		// arguments.
		final List empty = EmptyList.INSTANCE;
		MediaEntry copy = new MediaEntry(
				( mask & 1 ) != 0 ? entry.id : id,
				entry.type,
				( mask & 4 ) != 0 ? entry.title : title,
				( mask & 8 ) != 0 ? entry.description : description,
				( mask & 16 ) != 0 ? entry.link : link,
				( mask & 32 ) != 0 ? entry.videoUrl : "",
				( mask & 64 ) != 0 ? entry.poster : poster,
				( mask & 128 ) != 0 ? entry.headers : headers,
				( mask & 256 ) != 0 ? entry.children : empty,
				entry.rating,
				entry.ratingSource,
				( mask & 2048 ) != 0 ? entry.overview : overview,
				( mask & 4096 ) != 0 ? entry.related : empty,
				( mask & 8192 ) != 0 ? entry.people : empty,
				( mask & 16384 ) != 0 ? entry.genres : empty,
				entry.mimeType,
				( 65536 & mask ) != 0 ? entry.isLive : isLive,
				entry.episodeGroup,
				( mask & 262144 ) != 0 ? entry.isAudio : true
		);
		// A copy stays hidden like its entry.
		copy.isHidden = entry.isHidden;
		return copy;
	}

	/**
	 * The entries of a module's answer: an array of item objects, or an object that holds them under
	 * "items" (or "list"). Items use the app's own keys (id, type, title, description, link,
	 * posterPath, videoUrl, headers, rating, ratingSource, overview, mimeType, isLive, isAudio,
	 * episodeGroup, hidden), with childItems and relatedItems read as nested entries. An item without an id
	 * and a link is left out; anything else gives no entries.
	 */
	public static List<MediaEntry> parseItems( Object json ) {
		JSONArray array = null;
		if ( json instanceof JSONArray ) {
			array = ( JSONArray ) json;
		} else if ( json instanceof JSONObject ) {
			array = ( ( JSONObject ) json ).optJSONArray( "items" );
			// An object without an items array falls back to list; with neither, the empty list is
			// returned.
			if ( array == null ) array = ( ( JSONObject ) json ).optJSONArray( "list" );
		}
		ArrayList<MediaEntry> entries = new ArrayList<>();
		if ( array == null ) return entries;
		for ( int i = 0; i < array.length(); i++ ) {
			JSONObject item = array.optJSONObject( i );
			// Non-object elements are skipped.
			if ( item == null ) continue;
			String id = item.optString( "id", "" );
			String link = item.optString( "link", "" );
			if ( id.isEmpty() && link.isEmpty() ) continue;
			// Header values go through optString, so non-string values are stored in string form.
			LinkedHashMap headers = new LinkedHashMap();
			JSONObject headerJson = item.optJSONObject( "headers" );
			if ( headerJson != null ) {
				for ( Iterator keys = headerJson.keys(); keys.hasNext(); ) {
					String key = ( String ) keys.next();
					headers.put( key, headerJson.optString( key ) );
				}
			}
			String title = item.optString( "title", "" );
			// The link stands in for a missing id, posterPath falls back to coverUrl, and people
			// and genres always start empty. Nested childItems and relatedItems recurse; an absent
			// array reaches parseItems as null and gives an empty list.
			MediaEntry entry = new MediaEntry(
					id.isEmpty() ? link : id, item.optString( "type", "" ), title, item.optString( "description", "" ), link,
					item.optString( "videoUrl", "" ), item.optString( "posterPath", item.optString( "coverUrl", "" ) ), headers,
					parseItems( item.optJSONArray( "childItems" ) ), item.optString( "rating", "" ), item.optString( "ratingSource", "" ),
					item.optString( "overview", "" ), parseItems( item.optJSONArray( "relatedItems" ) ), EmptyList.INSTANCE, EmptyList.INSTANCE,
					item.optString( "mimeType", "" ), item.optBoolean( "isLive" ), item.optString( "episodeGroup", "" ), item.optBoolean( "isAudio" ) );
			entry.isHidden = item.optBoolean( "hidden" );
			entries.add( entry );
		}
		return entries;
	}

	public MediaEntry(
			String id, String type, String title, String description, String link, String videoUrl,
			String poster,
			Map headers, List children, String rating, String ratingSource, String overview, List related
			, List people, List genres, String mimeType, boolean isLive, String episodeGroup, boolean isAudio
	) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.description = description;
		this.link = link;
		this.videoUrl = videoUrl;
		this.poster = poster;
		this.headers = headers;
		this.children = children;
		this.rating = rating;
		this.ratingSource = ratingSource;
		this.overview = overview;
		this.related = related;
		this.people = people;
		this.genres = genres;
		this.mimeType = mimeType;
		this.isLive = isLive;
		this.episodeGroup = episodeGroup;
		this.isAudio = isAudio;
	}

	/**
	 * Folds the fields with a multiplier of 31 in the same order equals compares them, using 1231
	 * and 1237 for true and false as Boolean.hashCode does. id and headers have hashCode called
	 * directly, so they must not be null.
	 */
	public int hashCode() {
		final int result = StringFormat.hashString(
				StringFormat.hashString(
						StringFormat.hashString(
								StringFormat.hashString(
										StringFormat.hashString(
												StringFormat.hashString(
														id.hashCode() * 31
														, type, 31
												)
												, title, 31
										)
										, description, 31
								)
								, link, 31
						)
						, videoUrl, 31
				)
				, poster, 31
		);
		return StringFormat.hashString(
				( StringFormat.hashString(
						StringFormat.hashList(
								StringFormat.hashList(
										StringFormat.hashList(
												StringFormat.hashString(
														StringFormat.hashString(
																StringFormat.hashString(
																		StringFormat.hashList(
																				( headers.hashCode() + result ) * 31
																				, 31, children
																		)
																		, rating, 31
																)
																, ratingSource, 31
														)
														, overview, 31
												)
												, 31, related
										)
										, 31, people
								)
								, 31, genres
						)
						, mimeType, 31
				) + ( isLive ? 1231 : 1237 ) ) * 31
				, episodeGroup, 31
		) + ( isAudio ? 1231 : 1237 );
	}

	public boolean equals( Object other ) {
		// Compares the nineteen constructor fields in turn, with null-tolerant areEqual for
		// objects and == for booleans; isHidden is ignored, so a hidden entry equals its shown
		// copy.
		if ( this != other ) {
			if ( !( other instanceof MediaEntry ) ) return false;
			final var that = ( MediaEntry ) other;
			if ( Intrinsics.areEqual( id, that.id ) ) {
				if ( Intrinsics.areEqual( type, that.type ) ) {
					if ( Intrinsics.areEqual( title, that.title ) ) {
						if ( Intrinsics.areEqual( description, that.description ) ) {
							if ( Intrinsics.areEqual( link, that.link ) ) {
								if ( Intrinsics.areEqual( videoUrl, that.videoUrl ) ) {
									if ( Intrinsics.areEqual( poster, that.poster ) ) {
										if ( Intrinsics.areEqual( headers, that.headers ) ) {
											if ( Intrinsics.areEqual( children, that.children ) ) {
												if ( Intrinsics.areEqual( rating, that.rating ) ) {
													if ( Intrinsics.areEqual( ratingSource, that.ratingSource ) ) {
														if ( Intrinsics.areEqual( overview, that.overview ) ) {
															if ( Intrinsics.areEqual( related, that.related ) ) {
																if ( Intrinsics.areEqual( people, that.people ) ) {
																	if ( Intrinsics.areEqual( genres, that.genres ) ) {
																		if ( Intrinsics.areEqual( mimeType, that.mimeType ) ) {
																			if ( isLive == that.isLive ) {
																				if ( Intrinsics.areEqual( episodeGroup, that.episodeGroup ) ) {
																					if ( isAudio == that.isAudio ) {
																						return true;
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			return false;
		} else {
			return true;
		}
	}

	public String toString() {
		// Lists every constructor field except isHidden.
		return "MediaEntry(id=" + id + ", type=" + type + ", title=" + title + ", description=" + description + ", link=" + link + ", videoUrl=" + videoUrl + ", poster=" + poster + ", headers=" + headers + ", children=" + children + ", rating=" + rating + ", ratingSource=" + ratingSource + ", overview=" + overview + ", related=" + related + ", people=" + people + ", genres=" + genres + ", mimeType=" + mimeType + ", isLive=" + isLive + ", episodeGroup=" + episodeGroup + ", isAudio=" + isAudio + ")";
	}
}
