/*
 * Opens the category list for a MediaItem whose linkType is 2. It returns false only for a null
 * context or a thrown exception, and true otherwise, including when nothing is opened.
 */
package com.nornevex.lite.util;

import android.content.Context;
import android.content.Intent;

import com.nornevex.lite.activity.CategoryListActivity;
import com.nornevex.lite.model.MediaItem;

public class CategoryOpener {
	
	public static boolean openCategory(Context context, MediaItem mediaItem, boolean enableCategory) {
		if (mediaItem == null) {
			return true;
		}
		try {
			switch (mediaItem.linkType) {
			case 2:
				if (context == null || mediaItem == null) { return false; }		
				int cateId = 0;
				
				try {
					// A non-numeric link such as "abc" leaves cateId at 0, while "12" gives 12.
					cateId = Integer.valueOf(mediaItem.link);
				} catch (NumberFormatException ex) {}
				context.startActivity(new Intent(context, CategoryListActivity.class).putExtra("cateId", cateId).putExtra("name", mediaItem.title));
				
				break;
			default:
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
