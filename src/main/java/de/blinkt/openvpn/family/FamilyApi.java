package de.blinkt.openvpn.family;

import gi.f_2;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit interface for the Family Sharing endpoints.
 *
 * Calls return `Response<T>` so callers can inspect the HTTP status code.
 */
public interface FamilyApi {

    /** `GET family/members` — list family members. */
    @GET("family/members")
    Object members(
            f_2<? super Response<FamilyMembersResponse>> cont
    );

    /** `POST family/invite` — create a family invitation. */
    @POST("family/invite")
    Object invite(
            @Body InviteRequest body,
            f_2<? super Response<InvitationResponse>> cont
    );

    /** `GET family/invitations/sent` — list invitations the caller sent. */
    @GET("family/invitations/sent")
    Object invitationsSent(
            f_2<? super Response<InvitationListResponse>> cont
    );

    /** `DELETE family/invitations/{id}` — cancel a sent invitation. */
    @DELETE("family/invitations/{invitationId}")
    Object cancelSent(
            @Path("invitationId") String invitationId,
            f_2<? super Response<GenericSuccessResponse>> cont
    );

    /** `GET family/invitations/received` — list invitations addressed to the caller. */
    @GET("family/invitations/received")
    Object invitationsReceived(
            f_2<? super Response<InvitationListResponse>> cont
    );

    /** `POST family/invitations/{id}/accept` — accept a received invitation. */
    @POST("family/invitations/{invitationId}/accept")
    Object acceptById(
            @Path("invitationId") String invitationId,
            f_2<? super Response<InvitationActionResponse>> cont
    );

    /** `POST family/invitations/{id}/reject` — reject a received invitation. */
    @POST("family/invitations/{invitationId}/reject")
    Object reject(
            @Path("invitationId") String invitationId,
            f_2<? super Response<GenericSuccessResponse>> cont
    );

    /** `POST family/leave` — leave the current family. */
    @POST("family/leave")
    Object leave(
            f_2<? super Response<GenericSuccessResponse>> cont
    );

    /** `DELETE family/members/{id}` — remove a member. */
    @DELETE("family/members/{memberId}")
    Object removeMember(
            @Path("memberId") String memberId,
            f_2<? super Response<GenericSuccessResponse>> cont
    );

    /** `GET family/status` — family status. */
    @GET("family/status")
    Object status(
            f_2<? super Response<FamilyStatusDto>> cont
    );

    /** `POST family/invitations/accept` — accept an invitation by its token. */
    @POST("family/invitations/accept")
    Object acceptByToken(
            @Body AcceptRequest body,
            f_2<? super Response<InvitationActionResponse>> cont
    );
}
