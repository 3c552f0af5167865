package com.easemob.cdyy.activity;

/** The group details' settings row: the chat settings. */
public class GroupDetailsSettingActivity extends EMSettingActivity {
}
