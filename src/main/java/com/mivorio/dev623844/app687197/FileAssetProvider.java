/*
 * Content provider that serves files packaged in the app's assets, taking the URI path without its
 * leading slash as the asset name. Both open methods get a descriptor from the AssetManager set in
 * onCreate, turning a missing path or an IOException into FileNotFoundException with a localized
 * message. query returns one row with display name, size when known, MIME type and data column.
 * Every item is typed image/jpeg, and the write operations change nothing.
 */
package com.mivorio.dev623844.app687197;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

  private AssetManager assets;

  /**
   * Formats the app's unable_to_open_file string with the URI as its argument.
   */
  private static String buildOpenError(Uri uri) {
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    // not supported
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    // The same type is reported for every URI, whatever the asset holds.
    return "image/jpeg";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // not supported
    return null;
  }

  @Override
  public boolean onCreate() {
    // onCreate must run before any open or query call, since they all use this AssetManager.
    assets = getContext().getAssets();
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    String path = uri.getPath();
    if (path == null || path.isEmpty()) throw new FileNotFoundException(buildOpenError(uri));

    try {
      // Drops the leading "/": path "/img/a.jpg" opens asset "img/a.jpg". openFd needs the asset
      // stored uncompressed; compressed assets throw IOException and end as FileNotFoundException.
      return assets.openFd(path.substring(1));
    } catch (IOException e) {
      throw new FileNotFoundException(buildOpenError(uri));
    }
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) {
    return null;
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mime, Bundle opts) throws FileNotFoundException {
    String path = uri.getPath();
    if (path == null || path.isEmpty()) throw new FileNotFoundException(buildOpenError(uri));

    try {
      return assets.openFd(path.substring(1));
    } catch (IOException e) {
      throw new FileNotFoundException(buildOpenError(uri));
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    String path = uri.getPath();
    // Zero stands for unknown size: a missing path or a failed open leaves it at zero.
    long assetSize = 0;
    try {
      if (path != null && !path.isEmpty()) {
        AssetFileDescriptor afd = assets.openFd(path.substring(1));
        if (afd != null) {
          assetSize = afd.getLength();
          // The descriptor was opened only to read its length, so it is closed straight away.
          afd.close();
        }
      }
    } catch (IOException e) {
      // ignore
    }
    // When the size is unknown, the SIZE column is omitted rather than reported as zero.
    String[] resultColumns = assetSize == 0 ? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
    MatrixCursor cursor = new MatrixCursor(resultColumns);
    // The last path segment fills both the display name and the data column.
    cursor.addRow(assetSize == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[]{uri.getLastPathSegment(), assetSize, "image/jpeg", uri.getLastPathSegment()});
    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    // not supported
    return 0;
  }
}
