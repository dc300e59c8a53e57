package com.miteren.ramazanvakti.retrofit;

import com.miteren.ramazanvakti.modals.country.ResponeCity;
import com.miteren.ramazanvakti.modals.country.ResponeCountry;
import com.miteren.ramazanvakti.modals.country.ResponeDistrict;
import com.miteren.ramazanvakti.modals.country.ResponePrayTime;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The prayer-time server's operations. The first argument names the operation: "ulkeler",
 * "sehirler", "ilceler" or "vakit".
 */
public interface APIInterface {

    @GET("{islem}")
    Call<ResponeCountry> getCountry(@Path("islem") String islem);

    @GET("{islem}")
    Call<ResponeCity> getCity(@Path("islem") String islem, @Query("ulke") int ulkeId);

    @GET("{islem}")
    Call<ResponeDistrict> getDistrict(@Path("islem") String islem, @Query("sehir") int sehirId);

    /**
     * The times of the place from the given dd.MM.yyyy date on; ilceId is 0 for a city without
     * districts.
     */
    @GET("{islem}")
    Call<ResponePrayTime> getPrayTime(@Path("islem") String islem, @Query("ulke") int ulkeId, @Query("sehir") int sehirId, @Query("ilce") int ilceId, @Query("tarih") String tarih);
}
