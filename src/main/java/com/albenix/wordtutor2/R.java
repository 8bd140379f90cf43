package com.albenix.wordtutor2;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050003;
        public static final int bubble_text_color=0x7f050004;
        public static final int link=0x7f050000;
        public static final int link_onhover=0x7f050001;
        public static final int link_text=0x7f050005;
        public static final int red=0x7f050002;
    }
    public static final class array {
        public static final int preferences_letter_values=0x7f080001;
        public static final int preferences_letters=0x7f080000;
        public static final int preferences_text_colour=0x7f080002;
        public static final int preferences_text_colour_values=0x7f080003;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
    public static final class string {
        public static final int about_disclaimer=0x7f070002;
        public static final int add=0x7f07001c;
        public static final int add_audio=0x7f07002c;
        public static final int add_symbol=0x7f07002b;
        public static final int app_name=0x7f070000;
        public static final int bubbles_label=0x7f07002d;
        public static final int choose_from_filesystem=0x7f07000f;
        public static final int choose_from_gallery=0x7f07000e;
        public static final int delete=0x7f07001d;
        public static final int deleted=0x7f07001e;
        public static final int error_external_storage_unavailable=0x7f070010;
        public static final int error_take_picture_unsuccessful=0x7f070011;
        public static final int info_take_picture_canceled=0x7f070012;
        public static final int menu_about_label=0x7f07000a;
        public static final int menu_add_label=0x7f07000d;
        public static final int menu_phrases_label=0x7f07000b;
        public static final int menu_preferences_label=0x7f070008;
        public static final int menu_upload_label=0x7f070009;
        public static final int menu_word_category_label=0x7f070007;
        public static final int msg_no_phrases_in_db=0x7f070004;
        public static final int no_phrases_yet=0x7f070005;
        public static final int ok=0x7f070003;
        public static final int phrase_added=0x7f070020;
        public static final int phrase_category=0x7f070015;
        public static final int phrase_category_added=0x7f07001f;
        public static final int phrase_hint=0x7f070014;
        public static final int phrase_name=0x7f070013;
        public static final int phrase_new_category=0x7f070017;
        public static final int phrase_new_category_hint=0x7f070018;
        public static final int phrase_synonyms=0x7f070016;
        public static final int preferences_letters_label=0x7f070027;
        public static final int preferences_letters_summary=0x7f070028;
        public static final int preferences_play_audio_label=0x7f070023;
        public static final int preferences_play_audio_summary=0x7f070024;
        public static final int preferences_show_syllables_label=0x7f070021;
        public static final int preferences_show_syllables_summary=0x7f070022;
        public static final int preferences_show_symbols_label=0x7f070025;
        public static final int preferences_show_symbols_summary=0x7f070026;
        public static final int preferences_text_colour_label=0x7f070029;
        public static final int preferences_text_colour_summary=0x7f07002a;
        public static final int progress_data_loading_message=0x7f070001;
        public static final int save=0x7f07001a;
        public static final int strAll=0x7f07001b;
        public static final int take_picture=0x7f070006;
        public static final int word_category_choose=0x7f07000c;
        public static final int word_simbol_choose=0x7f070019;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int bubbles=0x7f030001;
        public static final int category_list=0x7f030002;
        public static final int category_list_all=0x7f030003;
        public static final int main=0x7f030004;
        public static final int phrase_list=0x7f030005;
        public static final int phrase_management=0x7f030006;
        public static final int simbol_list=0x7f030007;
        public static final int simbols_list_all=0x7f030008;
    }
    public static final class id {
        public static final int aboutBackButton=0x7f090000;
        public static final int bubbleInfo=0x7f090003;
        public static final int bubbleNext=0x7f090002;
        public static final int bubbleRootLayout=0x7f090001;
        public static final int cameraImage=0x7f090012;
        public static final int chkAll=0x7f090007;
        public static final int icon=0x7f090006;
        public static final int inputSearch=0x7f09000c;
        public static final int label=0x7f090005;
        public static final int listView=0x7f090014;
        public static final int listView1=0x7f090008;
        public static final int mainScreenMessage=0x7f09000b;
        public static final int phraseCategorySpinner=0x7f09000e;
        public static final int phraseEditText=0x7f09000d;
        public static final int phraseImageView=0x7f090009;
        public static final int phraseTextView=0x7f09000a;
        public static final int playAudioButton=0x7f090010;
        public static final int recordAudioButton=0x7f09000f;
        public static final int removeAudioButton=0x7f090011;
        public static final int rowId=0x7f090004;
        public static final int savePhraseButton=0x7f090013;
    }
    public static final class drawable {
        public static final int background_rectangle=0x7f020000;
        public static final int bubble=0x7f020001;
        public static final int ic_clear_normal=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int red_bubble=0x7f020004;
        public static final int red_bubble_shadow=0x7f020005;
    }
    public static final class dimen {
        public static final int pic_height=0x7f060001;
        public static final int pic_width=0x7f060000;
    }
}
