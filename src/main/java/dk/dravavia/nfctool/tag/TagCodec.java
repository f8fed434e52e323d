/*
 * Converts between raw tag bytes and DeviceInfo, Group and Setting objects. The parse methods take
 * a buffer of concatenated 4-byte blocks plus an item count. The encode methods produce the bytes
 * the task classes write to the tag.
 */
package dk.dravavia.nfctool.tag;

import android.support.annotation.NonNull;

import dk.dravavia.nfctool.device.DeviceInfo;
import dk.dravavia.nfctool.groups.Group;
import dk.dravavia.nfctool.setting.Setting;

import java.io.UnsupportedEncodingException;
import java.util.List;

public interface TagCodec {

    DeviceInfo parseDeviceInfo(@NonNull byte[] bytes) throws UnsupportedEncodingException;

    List<Group> parseGroups(@NonNull byte[] bytes, int length) throws UnsupportedEncodingException;

    List<Setting> parseSettings(@NonNull byte[] bytes, int length) throws UnsupportedEncodingException;

    byte[] encodeSetting(@NonNull Setting setting) throws UnsupportedEncodingException;

    byte[] encodeSettingWithLength(@NonNull Setting setting, byte length);

    byte[] encodeHeader(byte statusFlags, short productId);
}
