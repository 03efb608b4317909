/*
 * Classifies an action string from the mapping file into a readable label, used to name what a key
 * already does. Each pattern must match the whole string, and the first matching branch decides
 * the label; an unmatched string gives "No Collisions".
 */
package com.mirino.keymappingtool;

import java.util.regex.Pattern;

public class KeyMappingUtility{
	
	//=====================================================================================//
	//								      REGEX EXPRESSION                                 //
	//=====================================================================================
	private static String tapMatchingPattern = "(Tap)\\s\\(\\d+\\,\\d+\\)";
	private static String tapCenterMAtchingPattern = "Tap";
	private static String swipeMatchingPattern = "(Swipe)\\s(Right|Left|Up|Down)";
	private static String dpadMatchingPattern = "(SwipeHold)\\s(Right|Left|Up|Down)\\s\\(\\d+\\,\\d+\\)";
	private static String zoomOutMatchingPattern = "(Swipe Up)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Down)\\s\\(\\d+\\,\\d+\\)";
	private static String zoomInMatchingPattern = "(Swipe Down)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Up)\\s\\(\\d+\\,\\d+\\)";
	private static String tiltLeftAbsoluteMatchingPattern = "(Tilt Absolute)\\s\\(0\\,\\-\\d+\\)";
	private static String tiltRightAbsoluteMatchingPattern = "(Tilt Absolute)\\s\\(0\\,\\d+\\)";
	private static String tiltUpAbsoluteMatchingPattern = "(Tilt Absolute)\\s\\(\\d+\\,0\\)";
	private static String tiltDownAbsoluteMatchingPattern = "(Tilt Absolute)\\s\\(\\-\\d+\\,0\\)";
	
	/**
	 * Reset at the start of each call, so a result never carries over from an earlier string.
	 */
	private static String keyType = "No Collisions";
	
	protected static String KeyCollisionCheck(String tempKey){
		keyType = "No Collisions";
		if(Pattern.matches(tapMatchingPattern, tempKey)){
			keyType = "Tap";
		}
		else if(Pattern.matches(tapCenterMAtchingPattern, tempKey)){
			keyType = "Tap";
		}
		else if(Pattern.matches(swipeMatchingPattern, tempKey)){
			// Plain swipes return the string itself, e.g. "Swipe Left".
			keyType = tempKey;
		}
		else if(Pattern.matches(dpadMatchingPattern, tempKey)){
			// The pattern allows exactly one direction word and "SwipeHold" contains none, so only
			// one of these tests can match.
			if(tempKey.contains("Up")){
				keyType = "D-pad Up";
			}
			else if(tempKey.contains("Down")){
				keyType = "D-pad Down";
			}
			else if(tempKey.contains("Right")){
				keyType = "D-pad Right";
			}
			else if(tempKey.contains("Left")){
				keyType = "D-pad Left";
			}
		}
		else if(Pattern.matches(zoomOutMatchingPattern, tempKey)){
			keyType = "Zoom Out";
		}
		else if(Pattern.matches(zoomInMatchingPattern, tempKey)){
			keyType = "Zoom In";
		}
		else if(Pattern.matches(tiltDownAbsoluteMatchingPattern, tempKey)){
			keyType = "Tilt Down";
		}
		else if(Pattern.matches(tiltUpAbsoluteMatchingPattern, tempKey)){
			keyType = "Tilt Up";
		}
		else if(Pattern.matches(tiltLeftAbsoluteMatchingPattern, tempKey)){
			keyType = "Tilt Left";
		}
		else if(Pattern.matches(tiltRightAbsoluteMatchingPattern, tempKey)){
			keyType = "Tilt Right";
		}
		return keyType;
	}	
}
