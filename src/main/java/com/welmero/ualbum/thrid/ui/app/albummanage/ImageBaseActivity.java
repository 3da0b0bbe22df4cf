/*
 * Abstract base activity for album-management image screens; it holds one static FilePhotoInfo
 * list shared by every subclass and instance.
 */
package com.welmero.ualbum.thrid.ui.app.albummanage;

import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.vo.app.albummanage.FilePhotoInfo;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class ImageBaseActivity extends BaseActivity {
    protected static ArrayList<FilePhotoInfo> checkList = new ArrayList<>();

}
