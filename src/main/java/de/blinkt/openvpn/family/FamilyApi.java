package de.blinkt.openvpn.family;


import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import kotlin.coroutines.Continuation;

/**
 * Retrofit interface for the Family Sharing endpoints.
 *
 * Calls return `Response<T>` so callers can inspect the HTTP status code.
 */
public interface FamilyApi {

    /** `GET family/members` — list family members. */
    @GET("family/members")
    Object members(
            Continuation<? super Response<FamilyMembersResponse>> cont
    );

    /** `POST family/invite` — create a family invitation. */
    @POST("family/invite")
    Object invite(
            @Body InviteRequest body,
            Continuation<? super Response<InvitationResponse>> cont
    );

    /** `GET family/invitations/sent` — list invitations the caller sent. */
    @GET("family/invitations/sent")
    Object invitationsSent(
            Continuation<? super Response<InvitationListResponse>> cont
    );

    /** `DELETE family/invitations/{id}` — cancel a sent invitation. */
    @DELETE("family/invitations/{invitationId}")
    Object cancelSent(
            @Path("invitationId") String invitationId,
            Continuation<? super Response<GenericSuccessResponse>> cont
    );

    /** `GET family/invitations/received` — list invitations addressed to the caller. */
    @GET("family/invitations/received")
    Object invitationsReceived(
            Continuation<? super Response<InvitationListResponse>> cont
    );

    /** `POST family/invitations/{id}/accept` — accept a received invitation. */
    @POST("family/invitations/{invitationId}/accept")
    Object acceptById(
            @Path("invitationId") String invitationId,
            Continuation<? super Response<InvitationActionResponse>> cont
    );

    /** `POST family/invitations/{id}/reject` — reject a received invitation. */
    @POST("family/invitations/{invitationId}/reject")
    Object reject(
            @Path("invitationId") String invitationId,
            Continuation<? super Response<GenericSuccessResponse>> cont
    );

    /** `POST family/leave` — leave the current family. */
    @POST("family/leave")
    Object leave(
            Continuation<? super Response<GenericSuccessResponse>> cont
    );

    /** `DELETE family/members/{id}` — remove a member. */
    @DELETE("family/members/{memberId}")
    Object removeMember(
            @Path("memberId") String memberId,
            Continuation<? super Response<GenericSuccessResponse>> cont
    );

    /** `GET family/status` — family status. */
    @GET("family/status")
    Object status(
            Continuation<? super Response<FamilyStatusDto>> cont
    );

    /** `POST family/invitations/accept` — accept an invitation by its token. */
    @POST("family/invitations/accept")
    Object acceptByToken(
            @Body AcceptRequest body,
            Continuation<? super Response<InvitationActionResponse>> cont
    );
}
