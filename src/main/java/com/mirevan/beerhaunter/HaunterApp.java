/*
 * Sets up the analytics and preferences singletons when the process starts, turns the service
 * debug flag off, and creates default settings with a maximum hunter selection of 5. Both are held
 * in static fields, and priceList starts null.
 */
package com.mirevan.beerhaunter;

import androidx.multidex.MultiDexApplication;

import com.torrito.dekaservice.dto.SettingsDTO;
import com.torrito.dekaservice.pojo.Price;
import com.torrito.dekaservice.utils.ServiceConstants;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.mirevan.beerhaunter.utils.analytics.Analytics;

import java.util.List;

public class HaunterApp extends MultiDexApplication{

    public static SettingsDTO settingsDTO;
    public static List<Price> priceList;

    @Override
    public void onCreate() {
        super.onCreate();

        Analytics.initialize(this);
        PreferencesManager.initialize(this);

        ServiceConstants.IS_ON_DEBUG = false;

        settingsDTO = new SettingsDTO();
        settingsDTO.setMaxHunterSelection(5);
    }
}
